/*
 * Robolectric tests of the notifications list and of the push detail router. The list pages the
 * signed-in user's unread notifications and reloads when a status is picked from the dialog behind
 * the fab. A category menu item narrows it, and a tap marks the row read on the server before
 * opening the screen the row is about. Counts are checked against the fake server's Notifications
 * table, and failures through the latest toast.
 */
package com.gallerel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTest {

    private static RecyclerView list(NotificationActivity activity) {
        return activity.findViewById(R.id.recyclerNotification);
    }

    /** N1: the first page holds 20 of the teacher's 24 unread notifications; scrolling loads the rest. */
    @Test
    public void pagesUnreadNotifications() {
        signIn("teacher");
        NotificationActivity activity = launch(NotificationActivity.class);
        // 20 of the teacher's 24 unread notifications fit on the first page, and the title names
        // the default Unread status.
        assertEquals(20, list(activity).getAdapter().getItemCount());
        assertEquals("Notifications(Unread)", activity.getSupportActionBar().getTitle());

        // A scroll well past the end asks for the rest: 20 plus 4 makes 24.
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        assertEquals(24, list(activity).getAdapter().getItemCount());
    }

    /** N1: an empty first page shows the no-record view. N2: the status filter reloads and names the title. */
    @Test
    public void statusFilterReloadsAndEmptyShowsNoRecord() {
        signIn("admin");
        NotificationActivity activity = launch(NotificationActivity.class);
        // The admin has two unread notifications, so one page holds all of them.
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // Row 1 of the status dialog is Read; the admin has none, so the list hides and the
        // no-record view shows.
        pickStatus(activity, 1);
        assertEquals("Notifications(Read)", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());

        // Row 2 is All; the list comes back and still holds the admin's 2.
        pickStatus(activity, 2);
        assertEquals("Notifications(All)", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    private void pickStatus(NotificationActivity activity, int row) {
        // The fab opens an AlertDialog of statuses. The item click is given a real row view from
        // the adapter. The first awaitReplies lets the dialog show, the second lets the reload
        // finish.
        activity.findViewById(R.id.fab).performClick();
        awaitReplies();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        awaitReplies();
    }

    /** N3: the cards category keeps only the teacher's unread card notifications. */
    @Test
    public void categoryMenuFilters() {
        signIn("teacher");
        NotificationActivity activity = launch(NotificationActivity.class);
        // The expected count is computed from the table with the same three conditions: user 21,
        // category 1 and unread.
        shadowOf(activity).clickMenuItem(R.id.action_cards);
        awaitReplies();
        int cards = 0;
        for (JsonElement e : server.table("Notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("UserId").getAsString().equals("21") && n.get("CategoryId").getAsInt() == 1 && !n.get("IsRead").getAsBoolean()) cards++;
        }
        assertEquals(cards, list(activity).getAdapter().getItemCount());
    }

    /** N4: a tap marks the notification read on the server and opens the work it is about, which the details screen shows. */
    @Test
    public void tapMarksReadAndOpensItsScreen() {
        signIn("teacher");
        NotificationActivity activity = launch(NotificationActivity.class);
        RecyclerView recycler = list(activity);
        // newest first: row 1 is the teacher's notification 129, a "Homework posted" (type 28) about work 410
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits for the mark-read request, so the table check below sees IsRead set to true.
        awaitReplies();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The work id goes as an int under ID, and CALL_FROM is Work.
        assertEquals(410, started.getIntExtra(AppUtils.ID, 0));
        assertEquals("Work", started.getStringExtra("MountCarmelGarshankar.intent.extra.CALL_FROM"));
        for (JsonElement e : server.table("Notifications")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == 129) assertTrue(e.getAsJsonObject().get("IsRead").getAsBoolean());
        }
        // Launching the details screen with this very intent proves that its extras are enough to
        // load the work's title.
        ViewDetailsActivity details = launch(ViewDetailsActivity.class, started);
        assertEquals("Mathematics homework 410", ((TextView) details.findViewById(R.id.txtTitleDetail)).getText().toString());
    }

    /** N5: a push payload of a warning card opens the cards screen with the copied extras and finishes. */
    @Test
    public void detailRoutesByNoticeTypeAndFinishes() {
        signIn("parent");
        // The push carries the notice type and the ids as strings; the target screen is chosen
        // from the type.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra(AppUtils.NOTICE_TYPE, "WCardParent").putExtra(AppUtils.ID, "44").putExtra(AppUtils.STUDENT_ID, "101");
        // setup drives the activity through create, start and resume before the started intent and
        // the finishing state are read.
        NotificationDetailActivity activity = org.robolectric.Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PreviousWarningCardFragment", started.getStringExtra("MountCarmelGarshankar.intent.extra.frag_tag"));
        assertEquals("44", started.getStringExtra(AppUtils.ID));
        assertEquals("101", started.getStringExtra(AppUtils.STUDENT_ID));
        // The router finishes itself after starting the cards screen.
        assertTrue(activity.isFinishing());
    }

    /** Without a network nothing is asked and the user is told. */
    @Test
    public void noNetworkIsToldAndNothingLoads() {
        signIn("teacher");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before launch: no request is made, the toast names the missing network and the
        // adapter stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        NotificationActivity activity = launch(NotificationActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    /** A reply other than Success shows the server's message; a refused token shows the HTTP message. */
    @Test
    public void failedRepliesAreShown() {
        signIn("teacher");
        // Another database name makes the server reply with a failure status, and its message is
        // toasted.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        launch(NotificationActivity.class);
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());

        // The stale token is stored while other_db is still set, yet the toast is the HTTP
        // Unauthorized message, so the refused token is what gets reported.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("Token", "stale").commit();
        NotificationActivity activity = launch(NotificationActivity.class);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        // No screen is started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
