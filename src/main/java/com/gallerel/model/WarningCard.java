/*
 * Holds one card that Gson reads from the server's JSON through the SerializedName keys, and lets
 * it travel between screens as a Parcel. writeToParcel and the Parcel constructor work as a pair:
 * they write and read the fields in one fixed sequence of ints and strings. CREATOR is the entry
 * point Android uses to rebuild a card, or an array of cards, from that Parcel.
 */
package com.gallerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A warning ("W") or appreciation ("A") card issued to a student, as the server lists it
 * ("WarningCards"). Parcelable, so the detail screen gets the card in its extras.
 */
public class WarningCard implements Parcelable {

    @SerializedName("CardId")
    private int cardId;
    @SerializedName("CardType")
    private String cardType;
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentName")
    private String studentName;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("IssueDate")
    private String issueDate;

    /**
     * Gson calls this no-argument constructor and then fills the fields; until then every field
     * keeps its default.
     */
    public WarningCard() {
    }

    /**
     * Reads in the same order writeToParcel writes: an int, a string, an int, then six strings.
     * Reordering one side without the other puts values into the wrong fields, or reads a string
     * where an int was written.
     */
    protected WarningCard(Parcel in) {
        cardId = in.readInt();
        cardType = in.readString();
        studentId = in.readInt();
        studentName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        title = in.readString();
        description = in.readString();
        issueDate = in.readString();
    }

    /**
     * Android looks this public static field up by name to unparcel a card from Intent extras.
     * newArray only sizes the array, and its slots start null.
     */
    public static final Creator<WarningCard> CREATOR = new Creator<WarningCard>() {
        @Override
        public WarningCard createFromParcel(Parcel in) {
            return new WarningCard(in);
        }

        @Override
        public WarningCard[] newArray(int size) {
            return new WarningCard[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardId);
        dest.writeString(cardType);
        dest.writeInt(studentId);
        dest.writeString(studentName);
        dest.writeString(className);
        dest.writeString(teacherName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(issueDate);
    }

    @Override
    public int describeContents() {
        // Zero, because the card carries only ints and strings and no file descriptors.
        return 0;
    }

    public String getCardType() {
        return cardType;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIssueDate() {
        return issueDate;
    }
}
