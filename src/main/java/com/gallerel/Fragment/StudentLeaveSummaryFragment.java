package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The students' leave summary of the larger program, hosted by FragmentHolderActivity under the
 * frag_tag "StudentLeaveFragment".
 */
public class StudentLeaveSummaryFragment extends Fragment {
}
