package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The create-notice screen of the larger program, hosted by FragmentHolderActivity and by the
 * Create tab of NoticeTabActivity; the smallest fragment that takes their arguments. Its two tag
 * names, used by different senders, hold one value so the holder matches both.
 */
public class NewNoticeFragment extends Fragment {
    public static String TAG = "NewNoticeFragment";
    public static String FRAGMENT_TAG = TAG;
}
