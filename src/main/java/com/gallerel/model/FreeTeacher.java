package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher who is free on the asked weekday, as the server sends it in "FreeTeachersInfo";
 * FreePeriods is the text of the free periods of that day ("09:00 AM-09:40 AM, 11:00 AM-11:40 AM").
 */
public class FreeTeacher {

    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("FreePeriods")
    private String freePeriods;

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getFreePeriods() {
        return freePeriods;
    }
}
