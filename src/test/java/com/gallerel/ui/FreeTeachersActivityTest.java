/*
 * Robolectric tests of the free-teachers screen, reached through the admin dashboard or launched
 * directly. Each test signs in, launches the activity and then changes the weekday spinner, the
 * network or the stored token. It waits for replies and then checks the list rows, the no-record
 * view and the latest toast.
 */
package com.gallerel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.gallerel.ui.TimeTableActivityTest.laidOut;
import static com.gallerel.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FreeTeachersActivityTest extends AppTest {

    /**
     * Signs in as admin and clicks the dashboard row whose adapter item equals the entry title. It
     * then launches the screen from the intent the dashboard started, so the screen gets the same
     * extras a real tap sends.
     */
    private FreeTeachersActivity fromLauncher() {
        signIn("admin");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ListView entries = dashboard.findViewById(R.id.listEntries);
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getAdapter().getItem(i).equals("Free Teachers")) entries.performItemClick(null, i, i);
        }
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        return launch(FreeTeachersActivity.class, started);
    }

    /**
     * Spinner positions are weekday rows. awaitReplies runs after the selection so that the list
     * the new day asks for is in place before any assertion reads it.
     */
    private static void pick(FreeTeachersActivity activity, int day) {
        Spinner days = activity.findViewById(R.id.spinDays);
        days.setSelection(day);
        awaitReplies();
    }

    /** FT1: today is preselected; another weekday lists the teachers free in that day's periods, a day without periods shows no record. */
    @Test
    public void listsTeachersFreeOnTheChosenDay() {
        FreeTeachersActivity activity = fromLauncher();
        Spinner days = activity.findViewById(R.id.spinDays);
        // The preselected row must equal today's weekday name formatted with an English locale, so
        // the check does not depend on the device locale.
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), days.getSelectedItem());

        pick(activity, 3);
        // laidOut is applied so that view holders exist; findViewHolderForAdapterPosition returns
        // null for rows that were never laid out.
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerFreeTeachers));
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Kumar", text(first, R.id.txtTeacherName));
        assertEquals("11:20 AM-12:00 PM", text(first, R.id.txtFreePeriods));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());

        // A weekday with no periods empties the adapter, and the screen swaps the list for the
        // no-record view, so both visibilities are checked.
        pick(activity, 6);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Without a network nothing is asked and the user is told; a refused token shows the HTTP message. */
    @Test
    public void failuresAreTold() {
        signIn("admin");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the same test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FreeTeachersActivity activity = launch(FreeTeachersActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerFreeTeachers)).getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, a token the server refuses makes the screen toast the HTTP
        // message rather than a message from the server's reply.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("Token", "stale").commit();
        launch(FreeTeachersActivity.class);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }
}
