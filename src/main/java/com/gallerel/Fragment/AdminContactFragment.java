package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The admin-note screen of the larger program, hosted by FragmentHolderActivity under the
 * frag_tag "AdminNoteFragment".
 */
public class AdminContactFragment extends Fragment {
}
