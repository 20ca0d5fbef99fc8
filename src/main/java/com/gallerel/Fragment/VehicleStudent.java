package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The STUDENTS tab of BusTripActivity, a page of the larger program; the smallest fragment
 * that takes the tab's arguments (BUS_ID, BUS_NUMBER, ROUTE_ID).
 */
public class VehicleStudent extends Fragment {
}
