package com.gallerel.db;

import android.content.Context;
import android.text.TextUtils;

import com.gallerel.utils.PrefUtils;

/**
 * The school's settings as the login stored them (IsEasyFee and the like), and the database
 * connection a request is to name.
 */
public class DbSettings {

    /** A stored yes/no setting of the school; false when the login stored none. */
    public boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** The connection named by a screen's argument, or the signed-in school's when it names none. */
    public String getDbCon(Context context, String dbCon) {
        return TextUtils.isEmpty(dbCon) ? PrefUtils.getDbCon(context) : dbCon;
    }
}
