package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The teachers' leave summary of the larger program, hosted by FragmentHolderActivity under the
 * frag_tag "TeacherLeaveFragment".
 */
public class TeacherLeaveSummaryFragment extends Fragment {
}
