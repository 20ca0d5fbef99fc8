package com.gallerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a work or notice ("Images" of WorkInfo and NoticeInfo): a file name on the
 * server or a full URL, and its type (jpg, jpeg, png, image, pdf, m4a). Parcelable, so the list
 * travels to the detail screen in extras.
 */
public class HomeworkImage implements Parcelable {

    @SerializedName("Url")
    private String url;
    @SerializedName("Type")
    private String type;

    public HomeworkImage() {
    }

    protected HomeworkImage(Parcel in) {
        url = in.readString();
        type = in.readString();
    }

    public static final Creator<HomeworkImage> CREATOR = new Creator<HomeworkImage>() {
        @Override
        public HomeworkImage createFromParcel(Parcel in) {
            return new HomeworkImage(in);
        }

        @Override
        public HomeworkImage[] newArray(int size) {
            return new HomeworkImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
