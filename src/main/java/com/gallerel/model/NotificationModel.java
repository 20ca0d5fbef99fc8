package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's notifications; its data says what it is about and which screen opens it.
 */
public class NotificationModel {

    @SerializedName("Id")
    private int id;
    @SerializedName("IsRead")
    private boolean read;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("CreatedDate")
    private String createdDate;
    @SerializedName("Data")
    private Data data;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Data getData() {
        return data;
    }

    /**
     * The notification's type, the id of the item it is about and an extra id some types carry.
     */
    public static class Data {
        @SerializedName("Type")
        private int type;
        @SerializedName("ItemId")
        private int itemId;
        @SerializedName("ExtraId")
        private String extraId;

        public int getType() {
            return type;
        }

        public int getItemId() {
            return itemId;
        }

        public String getExtraId() {
            return extraId;
        }
    }
}
