package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One period of a class's week timetable, as the server sends it in "TimeTableData" (teacher and
 * student timetable calls). Day is an English day name ("Monday"), Time the period as
 * "hh:mm a-hh:mm a" ("09:00 AM-09:40 AM").
 */
public class TeacherTimeTable {

    @SerializedName("Day")
    private String day;
    @SerializedName("Time")
    private String time;
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("UserTeacherId")
    private int userTeacherId;
    @SerializedName("TeacherName")
    private String teacherName;
    /** The class is one the signed-in coordinator oversees. */
    @SerializedName("IsCoordinateClass")
    private boolean coordinateClass;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isCoordinateClass() {
        return coordinateClass;
    }
}
