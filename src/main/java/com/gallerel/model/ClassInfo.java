package com.gallerel.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A class of the school as the class-list call sends it in "Classes".
 */
public class ClassInfo {

    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Section")
    private String section;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    /** The class as people write it: "5-B", or "5" without a section. */
    public String getDisplayName() {
        return TextUtils.isEmpty(section) ? className : className + "-" + section;
    }
}
