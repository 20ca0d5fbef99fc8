/*
 * Holds a student's id, name, class name and admission number. Gson fills these fields from the
 * JSON names in the annotations. The same four fields are written to and read back from a Parcel
 * in one fixed order, so a record passed through extras or arguments arrives with the same values.
 */
package com.gallerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The student a card screen is about: id, name, class and admission number. Parcelable, so it
 * comes in the screen's arguments.
 */
public class StudentRecord implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("AdmissionNo")
    private String admissionNo;

    public StudentRecord() {
    }

    /**
     * The reads must follow writeToParcel's order exactly: one int, then name, className and
     * admissionNo as strings. Adding or reordering a field on only one side shifts every later
     * value, so a name would come back as a class name.
     */
    protected StudentRecord(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        className = in.readString();
        admissionNo = in.readString();
    }

    public static final Creator<StudentRecord> CREATOR = new Creator<StudentRecord>() {
        @Override
        public StudentRecord createFromParcel(Parcel in) {
            return new StudentRecord(in);
        }

        @Override
        public StudentRecord[] newArray(int size) {
            return new StudentRecord[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(className);
        dest.writeString(admissionNo);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }
}
