package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * A student's attendance calendar of the larger program, hosted by FragmentHolderActivity with
 * the caller's extras as arguments. Its two tag names, used by the holder and by the notification
 * screen, hold one value so they match.
 */
public class StudentAttendanceCalendarFargment extends Fragment {
    public static String TAG = "StudentAttendanceCalendarFargment";
    public static String ATTENDANCE_TAG = TAG;
}
