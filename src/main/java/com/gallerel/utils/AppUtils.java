package com.gallerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Intent keys shared between screens, and small helpers the screens use.
 */
public class AppUtils {

    /** Prefix of the app's intent extra keys, as the screens write them literally. */
    private static final String EXTRA = "MountCarmelGarshankar.intent.extra.";

    public static final String ID = EXTRA + "ID";
    public static final String CLASS_ID = EXTRA + "CLASS_ID";
    public static final String STUDENT_ID = EXTRA + "STUDENT_ID";
    public static final String NOTICE_TYPE = EXTRA + "NOTICE_TYPE";
    public static final String DB_CON = EXTRA + "DB_CON";
    public static final String ENTITY_ID = EXTRA + "ENTITY_ID";
    public static final String ENTITY_TYPE = EXTRA + "ENTITY_TYPE";
    public static final String EXTRA_KEY = EXTRA + "KEY";
    public static final String EXTRA_ITEM_ID = EXTRA + "ITEM_ID";
    public static final String EXTRA_IS_ADMIN = EXTRA + "is_admin";
    public static final String EXTRA_NOTICE_FLAG = EXTRA + "NOTICE_FLAG";
    public static final String EXTRA_POSITION = EXTRA + "POSITION";
    public static final String EXTRA_RESULTS = EXTRA + "RESULTS";
    public static final String EXTRA_TITLE = EXTRA + "TITLE";
    public static final String EXTRA_URL = EXTRA + "URL";
    public static final String EXTRA_STUDY_LINK = EXTRA + "STUDY_LINK";
    public static final String EXTRA_SEND_TO_LIST = EXTRA + "SEND_TO_LIST";
    public static final String BLOGS = EXTRA + "BLOGS";
    public static final String EXTRA_ADDITIONAL_IMAGES = EXTRA + "ADDITIONAL_IMAGES";
    public static final String EXTRA_ATTACHMENT_PATH = EXTRA + "ATTACHMENT_PATH";
    public static final String EXTRA_SOLUTION_PATH = EXTRA + "SOLUTION_PATH";
    public static final String EXTRA_FILE_PATH = EXTRA + "FILE_PATH";
    public static final String EXTRA_IMAGE_URL = EXTRA + "IMAGE_URL";
    public static final String EXTRA_PHOTO_PATH = EXTRA + "PHOTO_PATH";
    /** The solution file's name: put under three names, read under one. */
    public static final String EXTRA_SOLUTION_FILE = EXTRA + "SOLUTION_FILE";
    public static final String EXTRA_FILE_NAME = EXTRA_SOLUTION_FILE;
    public static final String SOLUTION_FILE_NAME = EXTRA_SOLUTION_FILE;
    public static final String EXTRA_YOUTUBE_ID = EXTRA + "YOUTUBE_ID";
    public static final String YOUTUBE_VIDEO_ID = EXTRA_YOUTUBE_ID;
    public static final String RELOAD_STATE = EXTRA + "RELOAD_STATE";
    /** Names a screen opened from a notification, as the screens compare it. */
    public static final String NOTIFICATION_SOURCE = "Notification";

    /** The value the school server expects in the Authorization header. */
    public static String getAuthToken(Context context) {
        return PrefUtils.getToken(context);
    }

    public static String getToken(Context context) {
        return getAuthToken(context);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static CharSequence formatTitle(String title) {
        return title;
    }

    /** Puts the icon at the start of the text field. */
    public static void setEditTextIcon(EditText editText, int drawableRes, Context context) {
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, drawableRes), null, null, null);
    }

    /** Starts the phone call; the caller has asked for the call permission first. */
    public static void makeCall(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /** Whether the date lies in the school session the user signed in to. */
    public static boolean isValidSessionDate(Date date, Context context) {
        return date != null && !date.before(PrefUtils.getSessionStart(context))
                && !date.after(PrefUtils.getSessionEnd(context));
    }

    /** Limits the date picker to the school session. */
    public static void setupDatePicker(Context context, DatePickerDialog dialog) {
        Calendar start = Calendar.getInstance();
        start.setTime(PrefUtils.getSessionStart(context));
        Calendar end = Calendar.getInstance();
        end.setTime(PrefUtils.getSessionEnd(context));
        dialog.setMinDate(start);
        dialog.setMaxDate(end);
    }
}
