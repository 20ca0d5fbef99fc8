package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A class as the server lists it ("Classes" of the class list, "TimeTableData" of the teacher's
 * timetable classes): the class and its section, and for a teacher's class the id of the
 * teacher's assignment to it.
 */
public class ClassItem {

    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Section")
    private String section;
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }
}
