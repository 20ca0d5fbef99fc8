/*
 * Finds the dashboard list row whose item equals the title, clicks it and returns the intent the
 * dashboard started. A missing title fails the test with an AssertionError instead of returning
 * null.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.widget.ListView;

import com.gallerel.R;

import static org.robolectric.Shadows.shadowOf;

/** The intent a tap on the launcher's entry of that title starts. */
final class LauncherEntry {

    static Intent tap(DashboardActivity dashboard, String title) {
        ListView entries = dashboard.findViewById(R.id.listEntries);
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItemAtPosition(i).equals(title)) {
                entries.performItemClick(null, i, i);
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no launcher entry " + title);
    }
}
