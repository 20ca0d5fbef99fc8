package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The new warning-card screen of the larger program, hosted by FragmentHolderActivity with
 * the caller's extras as arguments; the smallest fragment that takes them.
 */
public class NewWarningCardFragment extends Fragment {
    public static String TAG = "NewWarningCardFragment";
}
