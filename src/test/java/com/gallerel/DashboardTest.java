package com.gallerel;

import android.widget.ListView;

import com.gallerel.ui.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class DashboardTest extends AppTest {

    /** S1: the app starts on the launcher for the signed-in user. */
    @Test
    public void launcherListsEntries() {
        signIn("teacher");
        DashboardActivity activity = launch(DashboardActivity.class);
        assertNotNull(activity.findViewById(R.id.listEntries));
    }
}
