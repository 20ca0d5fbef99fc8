package com.gallerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallerel.R;

import java.util.Date;

/**
 * The signed-in user's values, as the login stores them, and the school server's address.
 * User types: 1 admin, 2 parent, 3 teacher.
 */
public class PrefUtils {

    public static final String PREFS_NAME = "user_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void init(Context context) {
        prefs(context);
    }

    /** The server's address, ending with "/"; a setting, by default the one the build names. */
    public static String getBaseUrl(Context context) {
        return prefs(context).getString("BaseUrl", context.getString(R.string.base_url));
    }

    public static String getToken(Context context) {
        return get(context, "Token");
    }

    public static int getUserType(Context context) {
        return prefs(context).getInt("UserType", 0);
    }

    public static String getUserId(Context context) {
        return get(context, "UserId");
    }

    public static String getStudentId(Context context) {
        return get(context, "StudentId");
    }

    public static String getTeacherId(Context context) {
        return get(context, "TeacherId");
    }

    public static String getParentId(Context context) {
        return get(context, "ParentId");
    }

    public static String getDbCon(Context context) {
        return get(context, "DbCon");
    }

    public static String getSchoolCode(Context context) {
        return get(context, "SchoolCode");
    }

    public static String getSchoolId(Context context) {
        return get(context, "SchoolId");
    }

    public static String getEntity(Context context) {
        return get(context, "Entity");
    }

    public static String getEntityId(Context context) {
        return get(context, "EntityId");
    }

    /** Works are sent to a student's class entity, notices to the student's own. */
    public static String getWorkEntityId(Context context) {
        return get(context, "WorkEntityId");
    }

    public static boolean isClassTeacher(Context context) {
        return prefs(context).getBoolean("IsClassTeacher", false);
    }

    public static boolean isCoordinator(Context context) {
        return prefs(context).getBoolean("IsCoordinator", false);
    }

    public static boolean isLeaveEnabled(Context context) {
        return prefs(context).getBoolean("IsLeaveEnabled", false);
    }

    public static Date getSessionStart(Context context) {
        return DateUtils.parseDate("MM/dd/yyyy", get(context, "SessionStart"));
    }

    public static Date getSessionEnd(Context context) {
        return DateUtils.parseDate("MM/dd/yyyy", get(context, "SessionEnd"));
    }

    /** Time stamp of the last bus location the server gave. */
    public static void setTimestamp(Context context, String timestamp) {
        prefs(context).edit().putString("TimeStamp", timestamp).apply();
    }
}
