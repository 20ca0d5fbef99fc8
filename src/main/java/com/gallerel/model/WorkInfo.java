package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A work (homework, test or assignment) as the server lists it ("Works", "PrevWorks",
 * "DayReport.Works") and details it ("Work"). Dates come as "MM/dd/yyyy HH:mm:ss", except
 * CreatedDate ("MM/dd/yyyy"). Some values are read under two names by different screens; the
 * second name returns the same field.
 */
public class WorkInfo {

    @SerializedName("WorkId")
    private int workId;
    @SerializedName("Type")
    private String type;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("Teacher")
    private String teacher;
    @SerializedName("ClassName")
    private String className;
    /** The date the work is for (the due date or the test's date and time). */
    @SerializedName("Date")
    private String date;
    /** When the work was given, with the time. */
    @SerializedName("SelectedDate")
    private String selectedDate;
    /** When the work was given, date only. */
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("IsSubmitted")
    private boolean submitted;
    /** 0 pending, 1 approved, 2 not approved. */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    @SerializedName("EnableComment")
    private boolean enableComment;
    @SerializedName("IsSolution")
    private boolean solution;
    @SerializedName("SolutionFileName")
    private String solutionFileName;
    @SerializedName("SolutionPath")
    private String solutionPath;
    @SerializedName("AttachmentPath")
    private String attachmentPath;
    @SerializedName("Images")
    private ArrayList<HomeworkImage> images;
    @SerializedName("EntityId")
    private String entityId;
    @SerializedName("EntityType")
    private String entityType;
    @SerializedName("YoutubeVideoId")
    private String youtubeVideoId;
    /** Whether the list offers deleting it; set by the screen, not sent by the server. */
    private transient boolean deletable;

    public int getWorkId() {
        return workId;
    }

    public String getId() {
        return String.valueOf(workId);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassName() {
        return className;
    }

    public String getDate() {
        return date;
    }

    public String getDateTime() {
        return date;
    }

    public String getTime() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getSelectedDateTime() {
        return selectedDate;
    }

    public String getCreatedDateTime() {
        return selectedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isWorkSubmitted() {
        return submitted;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public boolean isCommentEnabled() {
        return enableComment;
    }

    public boolean isSolution() {
        return solution;
    }

    public boolean hasSolution() {
        return solution;
    }

    public String getSolutionFileName() {
        return solutionFileName;
    }

    public String getSolutionPath() {
        return solutionPath;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public ArrayList<HomeworkImage> getImages() {
        return images;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
