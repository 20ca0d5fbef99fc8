package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The planner (diary) entry screen of the larger program, hosted by FragmentHolderActivity under
 * the frag_tag "CreateDiaryFragment" with the caller's extras as arguments.
 */
public class CreateDiaryFragment extends Fragment {
}
