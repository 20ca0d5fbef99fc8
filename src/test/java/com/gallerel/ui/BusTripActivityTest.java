/*
 * Checks the bus trip screen, which pairs a TRIP tab with a STUDENTS tab in a ViewPager. The
 * intent's extras must reappear in each tab fragment's arguments, and the selected tab and the
 * pager position must stay in step in both directions.
 */
package com.gallerel.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gallerel.AppTest;
import com.gallerel.Fragment.BusTripFragment;
import com.gallerel.Fragment.VehicleStudent;
import com.gallerel.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusTripActivityTest extends AppTest {

    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * Scans the fragments the support manager holds and returns the first of the given type,
     * failing the test with the type's name when none is attached.
     */
    private static Fragment shown(BusTripActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** BTR1: a bus's trip opens on its TRIP tab with the trip's record; the STUDENTS tab gets the bus and route. */
    @Test
    public void tripAndStudentsTabs() {
        signIn("teacher");
        // All five extras are set, so each can be traced into the fragments' arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class)
                .putExtra(X + "BUS_ID", 3).putExtra(X + "TRIP_ID", 7).putExtra(X + "BUS_NUMBER", "PB08 AX 1234")
                .putExtra(X + "ROUTE_ID", "R1").putExtra(X + "IS_ON_TRIP", true);
        BusTripActivity activity = launch(BusTripActivity.class, intent);
        assertEquals("PB08 AX 1234", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("TRIP", tabs.getTabAt(0).getText());
        assertEquals("STUDENTS", tabs.getTabAt(1).getText());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment trip = shown(activity, BusTripFragment.class);
        // The TRIP fragment receives every extra, including IS_ON_TRIP.
        assertEquals(3, trip.getArguments().getInt(X + "BUS_ID"));
        assertEquals(7, trip.getArguments().getInt(X + "TRIP_ID"));
        assertEquals("PB08 AX 1234", trip.getArguments().getString(X + "BUS_NUMBER"));
        assertEquals("R1", trip.getArguments().getString(X + "ROUTE_ID"));
        assertTrue(trip.getArguments().getBoolean(X + "IS_ON_TRIP"));

        // Selecting the tab and then idling the main looper lets the pager move and the STUDENTS
        // fragment attach before it is looked up.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        Fragment students = shown(activity, VehicleStudent.class);
        // Of the checked extras, STUDENTS gets the bus id and the route id.
        assertEquals(3, students.getArguments().getInt(X + "BUS_ID"));
        assertEquals("R1", students.getArguments().getString(X + "ROUTE_ID"));

        // The reverse direction: moving the pager selects the matching tab.
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
