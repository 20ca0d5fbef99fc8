package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * One period of a teacher's week timetable, as the server sends it in "TimeTableData". Day is an
 * English day name ("Monday"); StartTime and EndTime are "hh:mm a" ("09:00 AM"). MenuOptions lists
 * the option numbers (1 attendance ... 8 performance) the options dialog offers for the period.
 */
public class TimetableEntry {

    @SerializedName("Day")
    private String day;
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;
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
    @SerializedName("UserTeacherId")
    private int userTeacherId;
    /** The teacher administers notices of this class. */
    @SerializedName("IsTeacherAdmin")
    private boolean teacherAdmin;
    @SerializedName("MenuOptions")
    private List<Integer> menuOptions;

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The start time as minutes after midnight, so periods sort by the clock; a start time that
     * does not parse sorts last.
     */
    public Integer getSortKey() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return (int) (format.parse(startTime.trim()).getTime() / 60000L);
        } catch (ParseException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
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

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public boolean isTeacherAdmin() {
        return teacherAdmin;
    }

    public List<Integer> getMenuOptions() {
        return menuOptions;
    }
}
