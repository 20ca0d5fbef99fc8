package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The TRIP tab of BusTripActivity, a page of the larger program; the smallest fragment that
 * takes the tab's arguments (BUS_ID, TRIP_ID, BUS_NUMBER, ROUTE_ID, IS_ON_TRIP).
 */
public class BusTripFragment extends Fragment {
}
