package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A class category as the server lists it ("Categories" of the class list and the teacher's
 * timetable classes), for the category filter.
 */
public class Category {

    @SerializedName("CategoryId")
    private int id;
    @SerializedName("CategoryName")
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
