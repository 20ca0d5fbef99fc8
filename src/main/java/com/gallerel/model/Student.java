package com.gallerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A student of a class as the server lists it ("Students" of the student list and the student
 * search). Parcelable, so a student or a list of them can travel in extras.
 */
public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("RollNo")
    private String rollNo;
    @SerializedName("AdmissionCode")
    private String admissionCode;
    @SerializedName("ContactNumber")
    private String contactNumber;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("ClassId")
    private int classId;
    /** Whether the row offers the student's actions; set by the screen, not sent by the server. */
    private transient boolean showOptions;

    public Student() {
    }

    protected Student(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        rollNo = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
        parentId = in.readString();
        classId = in.readInt();
        showOptions = in.readByte() != 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(rollNo);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
        dest.writeString(parentId);
        dest.writeInt(classId);
        dest.writeByte((byte) (showOptions ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    /** The number to call for the student (may hold several, comma-separated). */
    public String getContactNumber() {
        return contactNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public int getClassId() {
        return classId;
    }

    public boolean isShowOptions() {
        return showOptions;
    }

    public void setShowOptions(boolean showOptions) {
        this.showOptions = showOptions;
    }
}
