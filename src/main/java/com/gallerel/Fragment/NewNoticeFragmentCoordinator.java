package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The coordinator's create-notice screen of the larger program, hosted by
 * FragmentHolderActivity under its own tag; the smallest fragment that takes the holder's arguments.
 */
public class NewNoticeFragmentCoordinator extends Fragment {
    public static String TAG = "NewNoticeFragmentCoordinator";
}
