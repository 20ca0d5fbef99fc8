package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The performance chart page of PerformanceTabActivity, a screen of the larger program; it takes
 * the arguments the tab screen passes (AppUtils.EXTRA_RESULTS, the results as a JSON array, and
 * CLASS_ID, SUBID, SUBJECT, CLASS_NAME, extra_activity_from). The smallest class that lets the
 * tab screen run.
 */
public class CopyOfTestDetailFragment extends Fragment {
}
