package com.gallerel.model;

import android.text.TextUtils;

/**
 * A class of the school as the class-list call sends it in "Classes"; its fields are ClassItem's.
 */
public class ClassInfo extends ClassItem {

    /** The class as people write it: "5-B", or "5" without a section. */
    public String getDisplayName() {
        return TextUtils.isEmpty(getSection()) ? getClassName() : getClassName() + "-" + getSection();
    }
}
