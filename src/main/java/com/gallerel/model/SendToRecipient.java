package com.gallerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One recipient a notice was sent to ("SendToList" of NoticeInfo): a class, student or teacher,
 * with the file name of its picture on the server (empty for none). Parcelable, so the list can
 * travel to the detail screen in extras.
 */
public class SendToRecipient implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("Picture")
    private String picture;

    public SendToRecipient() {
    }

    protected SendToRecipient(Parcel in) {
        name = in.readString();
        picture = in.readString();
    }

    public static final Creator<SendToRecipient> CREATOR = new Creator<SendToRecipient>() {
        @Override
        public SendToRecipient createFromParcel(Parcel in) {
            return new SendToRecipient(in);
        }

        @Override
        public SendToRecipient[] newArray(int size) {
            return new SendToRecipient[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(picture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
