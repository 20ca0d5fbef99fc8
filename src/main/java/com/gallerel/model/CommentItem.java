package com.gallerel.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.gallerel.utils.PrefUtils;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a work or notice ("Comments"): its id, text, date ("MMM dd yyyy hh:mma", the
 * server pads it with extra spaces), its author, and its replies. "Reply" holds the replies as JSON
 * text (an array of {SubId, SubCommentText, SubUserDetails{UserId, UserTypeId, Name, PhotoPath}});
 * the list screen keeps that text and the adapter reads it.
 */
public class CommentItem {

    @SerializedName("Id")
    private String id;
    @SerializedName("CommentText")
    private String commentText;
    @SerializedName("Date")
    private String date;
    @SerializedName("UserDetails")
    private User user;
    /** Not mapped: the screen sets it from the raw "Reply" value. */
    private transient String reply;

    public String getId() {
        return id;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * The author of a comment: the id and user type the server stored it under, the name, and the
     * picture's file name under the school's "Pics" folder (or a full URL).
     */
    public static class User {

        @SerializedName("UserId")
        private String userId;
        @SerializedName("UserTypeId")
        private int userTypeId;
        @SerializedName("Name")
        private String name;
        @SerializedName("PhotoPath")
        private String photoPath;

        public String getUserId() {
            return userId;
        }

        public int getUserTypeId() {
            return userTypeId;
        }

        public String getName() {
            return name;
        }

        /** The picture's address: base URL + "Pics/" + school code + "/" + name; "" without one. */
        public String getPhoto(Context context) {
            return getPhotoUrl(context, photoPath);
        }

        public static String getPhotoUrl(Context context, String photoPath) {
            if (TextUtils.isEmpty(photoPath) || URLUtil.isValidUrl(photoPath)) {
                return photoPath == null ? "" : photoPath;
            }
            return PrefUtils.getBaseUrl(context) + "Pics/" + PrefUtils.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
