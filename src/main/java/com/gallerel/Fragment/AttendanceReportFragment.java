package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * A student's attendance report of the larger program, hosted by FragmentHolderActivity under
 * the frag_tag "AttendanceReport"; the smallest fragment that takes its arguments (STUDENT_ID,
 * extra_activity_from).
 */
public class AttendanceReportFragment extends Fragment {
}
