package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * A video list of YoutubeThumbnailActivityNew's tabs, a page of the larger program; the smallest
 * fragment that takes the tab's arguments (CLASS_ID, SUBID, IS_SCHOOL_VIDEO).
 */
public class StandardVideoFragment extends Fragment {
}
