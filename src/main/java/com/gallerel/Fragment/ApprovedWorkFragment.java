package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The approved-works list of the larger program. Here only its class name is used, as the
 * CALL_FROM value the detail and comment screens compare.
 */
public class ApprovedWorkFragment extends Fragment {
}
