package com.gallerel;

import android.content.Intent;
import android.widget.ListView;

import com.gallerel.ui.DashboardActivity;
import com.gallerel.ui.NotificationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /** S1: the app starts on the launcher for the signed-in user, whose entries start their screens. */
    @Test
    public void launcherStartsNotifications() {
        signIn("teacher");
        DashboardActivity activity = launch(DashboardActivity.class);
        ListView list = activity.findViewById(R.id.listEntries);
        assertEquals("Notifications", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
    }
}
