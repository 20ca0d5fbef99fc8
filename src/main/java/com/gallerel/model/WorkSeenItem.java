package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One student's row in a work's seen list ("WorkSeens") or an online schedule's attendance
 * ("ScheduleAttends"): when the student saw it (empty for not seen; "MM/dd/yyyy hh:mm:ss aa" for
 * works, "MMM dd yyyy hh:mma" for schedules) and, for works, whether and when the homework was
 * submitted ("MMM dd yyyy hh:mma").
 */
public class WorkSeenItem {

    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("SeenAt")
    private String seenAt;
    @SerializedName("IsSubmitted")
    private boolean submitted;
    @SerializedName("SubmittedOn")
    private String submittedOn;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public String getSubmittedOn() {
        return submittedOn;
    }
}
