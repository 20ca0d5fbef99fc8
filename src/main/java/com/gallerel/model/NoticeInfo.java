package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice as the server lists it ("ShowNotices", "Notices") and details it ("Notice"). Dates come
 * as "MM/dd/yyyy", possibly wrapped in double quotes. Some values are read under two names by
 * different screens; the second name returns the same field.
 */
public class NoticeInfo {

    /** The notice's id; also the paging cursor of the lists. */
    @SerializedName("NoticeId")
    private int noticeId;
    @SerializedName("Type")
    private String type;
    @SerializedName("Description")
    private String description;
    /** The date the notice is for. */
    @SerializedName("Date")
    private String date;
    /** The date the notice was created. */
    @SerializedName("NoticeCreationDate")
    private String selectedDate;
    /** Whom it was sent to: "School", "Class", "Student", "Teacher"... */
    @SerializedName("EntityFor")
    private String entityFor;
    @SerializedName("EnableComment")
    private boolean enableComment;
    @SerializedName("Images")
    private ArrayList<HomeworkImage> images;
    @SerializedName("AdditionalImages")
    private ArrayList<HomeworkImage> additionalImages;
    @SerializedName("Blogs")
    private ArrayList<HomeworkImage> blogs;
    @SerializedName("SendToList")
    private ArrayList<SendToRecipient> sendToList;

    public int getWorkId() {
        return noticeId;
    }

    public String getId() {
        return String.valueOf(noticeId);
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public boolean isCommentEnabled() {
        return enableComment;
    }

    public ArrayList<HomeworkImage> getImages() {
        return images;
    }

    public ArrayList<HomeworkImage> getImages2() {
        return additionalImages;
    }

    public ArrayList<HomeworkImage> getBlogs() {
        return blogs;
    }

    public ArrayList<SendToRecipient> getSendToList() {
        return sendToList;
    }
}
