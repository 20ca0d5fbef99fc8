/*
 * Robolectric tests of the notice screen, which hosts either one previous-notices list for an
 * admin or Create and Previous tabs for a teacher. Intents are built with the extras the timetable
 * screens send. Helpers find the fragment in the pager container, lay out its recycler at a fixed
 * size so holders exist, and read a row's notice text. Tests change the fake server's Notices
 * table, the network or the session, then drive paging, taps, menu items and activity results and
 * check what the list and toasts show.
 */
package com.gallerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.Fragment.PreviousNoticeFragment;
import com.gallerel.R;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.ui.base.BackPressHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTabActivityTest extends AppTest {

    /**
     * Shared prefix for the extra keys; extra_activity_from is the one key sent without it.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** The extras TimeTableActivity sends for a teacher's class (5-A maths). */
    private static Intent fromTimeTable() {
        // The class ids are sent as ints and both teacher ids as strings; pn3 expects the create
        // screen to get them back with these same types.
        return new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class)
                .putExtra(X + "TEACHER_CLASS_ID", 51).putExtra(X + "CLASS_ID", 5).putExtra(X + "CLASS_NAME", "5 A")
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "USer_TEACHER_ID", "21");
    }

    /** The extras AllTeacherTimeTableFragment sends an admin for a class's period. */
    private static Intent fromClassTimeTable() {
        // Adds the admin source name and the DATE flag to the teacher extras. pn4 shows that with
        // DATE alone, without the source name, an admin gets no + item.
        return fromTimeTable().putExtra("extra_activity_from", "AdminTeacherNotice").putExtra(X + "DATE", true);
    }

    private static Fragment shown(NoticeTabActivity activity) {
        // The pager container id holds whichever fragment is shown, whether the single admin list
        // or the selected tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
    }

    private static RecyclerView list(NoticeTabActivity activity) {
        // Measures and lays out at 1080 by 1920 on each call, so holders for the visible rows
        // exist and a large scroll can reach the end of the list.
        RecyclerView list = shown(activity).getView().findViewById(R.id.recyclerPreviousWork);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String row(NoticeTabActivity activity, int position) {
        // Only rows inside the laid-out viewport have holders, so the positions read here are near
        // the top.
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtNoticeText)).getText().toString();
    }

    private static NoticeTabActivity previousTab(NoticeTabActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 1 is Previous; awaitReplies lets its list load before the caller reads it.
        tabs.getTabAt(1).select();
        awaitReplies();
        return activity;
    }

    /** A hosted fragment that asks for the back press first. */
    public static class BackFirst extends Fragment implements BackPressHandler {
        /**
         * The value handleBackPress answers; nt1 flips it to decide whether the activity may
         * finish.
         */
        boolean handles;
        /**
         * Counts the calls, so the test can prove that the activity asked the fragment before
         * acting.
         */
        int asked;

        @Override
        public boolean handleBackPress() {
            asked++;
            return handles;
        }
    }

    /** NT1: an admin gets the one admin list, back going to a hosted fragment first. */
    @Test
    public void nt1_adminGetsOneList() {
        signIn("admin");
        // The dashboard tap supplies the launch intent, so the title and the single-list layout
        // come from the extras a real tap sends.
        NoticeTabActivity activity = launch(NoticeTabActivity.class, LauncherEntry.tap(launch(DashboardActivity.class), "Announcements"));
        assertEquals("Announcements", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertTrue(shown(activity) instanceof PreviousNoticeFragment);
        // the admin's own notices
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Annual day rehearsal on Saturday.", row(activity, 0));

        BackFirst handler = new BackFirst();
        handler.handles = true;
        // Added without a view and committed at once, so it is among the activity's fragments
        // before the back press.
        activity.getSupportFragmentManager().beginTransaction().add(handler, "back").commitNow();
        // With handles true the press is consumed: the count rises to 1 and the activity stays
        // open.
        activity.onBackPressed();
        assertEquals(1, handler.asked);
        assertFalse(activity.isFinishing());
        handler.handles = false;
        // The toolbar home item goes through the same check; with handles false the count reaches
        // 2 and the activity finishes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(2, handler.asked);
        assertTrue(activity.isFinishing());

        // a caller that sends no extras gets the same list
        activity = launch(NoticeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class));
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    /** NT1: a teacher gets Create and Previous tabs; Previous lists the teacher's notices. */
    @Test
    public void nt1_teacherGetsCreateAndPreviousTabs() {
        signIn("teacher");
        NoticeTabActivity activity = launch(NoticeTabActivity.class, LauncherEntry.tap(launch(DashboardActivity.class), "Announcements"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Create", tabs.getTabAt(0).getText());
        assertEquals("Previous", tabs.getTabAt(1).getText());
        assertTrue(shown(activity) instanceof NewNoticeFragment);

        // Switching to Previous replaces the create fragment in the same container with the list
        // of this teacher's notices.
        previousTab(activity);
        assertTrue(shown(activity) instanceof PreviousNoticeFragment);
        assertEquals("Science fair projects due next week.", row(activity, 0));
        // Selecting tab 0 again must swap the create fragment back into the container.
        tabs.getTabAt(0).select();
        awaitReplies();
        assertTrue(shown(activity) instanceof NewNoticeFragment);
    }

    /** PN1: the teacher route pages a teacher class's notices 20 at a time. */
    @Test
    public void pn1_pagesTeacherClassNotices() {
        signIn("teacher");
        // With the class extras the title carries the class name, and Previous asks for the first
        // page of this class's notices.
        NoticeTabActivity activity = previousTab(launch(NoticeTabActivity.class, fromTimeTable()));
        assertEquals("Announcements - 5 A", activity.getSupportActionBar().getTitle());
        // The first page holds 20 rows, with the notice that has the highest id first.
        assertEquals(20, list(activity).getAdapter().getItemCount());
        assertEquals("Class 5 maths notice 324: bring the geometry box.", row(activity, 0));

        // Scrolling far past the end asks for the next page: 20 plus the remaining 4 makes 24.
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        assertEquals(24, list(activity).getAdapter().getItemCount());
        // A second scroll at the end adds nothing, so no rows are appended once every notice is
        // in.
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        assertEquals(24, list(activity).getAdapter().getItemCount());
    }

    /** PN2: a tap opens the notice's details; a deletion there reloads the list. */
    @Test
    public void pn2_tapOpensDetailsAndAChangeReloads() {
        // a creation date that carries a time is not passed on, nor is the one of the notice tapped before
        server.find("Notices", "NoticeId", "323").addProperty("NoticeCreationDate", "12/06/2026 10:30:00 AM");
        signIn("teacher");
        // Built with a controller so the test can later pause, stop and restart the same activity
        // around the returned result.
        ActivityController<NoticeTabActivity> controller = Robolectric.buildActivity(NoticeTabActivity.class, fromTimeTable()).setup();
        awaitReplies();
        NoticeTabActivity activity = previousTab(controller.get());
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        // The tapped item's id is passed as a string, not an int.
        assertEquals("324", details.getStringExtra(AppUtils.EXTRA_ITEM_ID));
        assertEquals("Dec 07, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        // A notice opened from this list may be deleted, and the approval status is sent as false.
        assertTrue(details.getBooleanExtra(X + "is_delete", false));
        assertFalse(details.getBooleanExtra(X + "APPROVAL_STATUS", true));
        assertEquals("Dec 07, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity now returns the second tap's intent, because the first was
        // already taken.
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(X + "SELECTED_DATE"));

        // the details screen deletes the notice, flags the change and finishes with RESULT_OK
        server.table("Notices").remove(indexOf(324));
        ViewDetailsActivity.dataChanged = true;
        // Pausing and stopping first makes the result arrive as it would while the details screen
        // covered this one.
        controller.pause().stop();
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        awaitReplies();
        // After the reload the first page is full again at 20, now headed by 323 because 324 is
        // gone.
        assertEquals(20, list(activity).getAdapter().getItemCount());
        assertEquals("Class 5 maths notice 323: bring the geometry box.", row(activity, 0));
        // The toolbar still has exactly one item after the return and reload.
        assertEquals(1, activity.getToolbar().getMenu().size());
    }

    /**
     * Linear scan of the Notices table for the position of a NoticeId, so that remove and get can
     * address the row by index; an absent id fails the test.
     */
    private int indexOf(int noticeId) {
        int i = 0;
        for (JsonElement e : server.table("Notices")) {
            if (e.getAsJsonObject().get("NoticeId").getAsInt() == noticeId) return i;
            i++;
        }
        throw new AssertionError(noticeId);
    }

    /** PN3: + opens the create-notice screen; coming back with the reload flag reloads. */
    @Test
    public void pn3_plusOpensCreateAndReloadFlagReloads() {
        signIn("admin");
        NoticeTabActivity activity = launch(NoticeTabActivity.class, fromClassTimeTable());
        // Item 2 is the + item; it exists here because the intent names the admin source.
        assertNotNull(activity.getToolbar().getMenu().findItem(2));
        shadowOf(activity).clickMenuItem(2);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), create.getComponent().getClassName());
        // The create screen is a fragment holder that is told which fragment to show by tag. The
        // class and teacher extras are copied from this screen's intent.
        assertEquals(NewNoticeFragment.FRAGMENT_TAG, create.getStringExtra(X + "frag_tag"));
        assertEquals(5, create.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(51, create.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("5 A", create.getStringExtra(X + "CLASS_NAME"));
        assertEquals("21", create.getStringExtra(X + "TEACHER_ID"));
        assertTrue(create.getBooleanExtra(X + "is_admin", false));

        // A copy of notice 324 with a higher id and its own text stands for a notice created on
        // the other screen.
        JsonObject posted = server.table("Notices").get(indexOf(324)).getAsJsonObject().deepCopy();
        posted.addProperty("NoticeId", 340);
        posted.addProperty("Description", "Posted just now.");
        server.table("Notices").add(posted);
        // without the flag nothing reloads
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra(X + "DATE", true));
        awaitReplies();
        assertEquals("Class 5 maths notice 324: bring the geometry box.", row(activity, 0));

        shadowOf(activity).clickMenuItem(2);
        create = shadowOf(activity).getNextStartedActivity();
        // With RELOAD_STATE true the first page is fetched again: 340 is now the newest, at row 0,
        // and the page is still capped at 20.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra(AppUtils.RELOAD_STATE, true));
        awaitReplies();
        assertEquals("Posted just now.", row(activity, 0));
        assertEquals(20, list(activity).getAdapter().getItemCount());
    }

    /** PN4: the info item shows the options sheet; the + item is only for an admin who may create. */
    @Test
    public void pn4_infoShowsOptionsSheet() {
        signIn("admin");
        // DATE alone, without the admin source name, gives the admin no + item.
        NoticeTabActivity activity = launch(NoticeTabActivity.class, fromTimeTable().putExtra(X + "DATE", true));
        assertNull(activity.getToolbar().getMenu().findItem(2));
        // Item 1 is the info item. The sheet is looked up among the activity's fragments after
        // awaitReplies, since it is shown through the fragment manager.
        shadowOf(activity).clickMenuItem(1);
        awaitReplies();
        OptionsBottomSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptionsBottomSheet) sheet = (OptionsBottomSheet) f;
        }
        assertNotNull(sheet);
        assertEquals("Save to Calender", ((TextView) sheet.getView().findViewById(R.id.option_title)).getText().toString());
    }

    /** An empty first page shows the no-record view; a failed reply shows its message. */
    @Test
    public void emptyAndFailedRepliesAreShown() {
        signIn("teacher");
        // Teacher class 57 has no notices, so the first page is empty and the no-record view shows
        // the notice-specific text.
        NoticeTabActivity activity = previousTab(launch(NoticeTabActivity.class, fromTimeTable().putExtra(X + "TEACHER_CLASS_ID", 57)));
        View noRecord = shown(activity).getView().findViewById(R.id.relative_no_record);
        assertEquals(View.VISIBLE, noRecord.getVisibility());
        assertEquals("Notice not found.", ((TextView) shown(activity).getView().findViewById(R.id.empty_text)).getText().toString());

        signIn("admin");
        // Pointing the session at another database name makes the server answer with a failed
        // reply, and its message is toasted.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        launch(NoticeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class).putExtra(X + "DATE", true));
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
    }

    /** Offline, the first page is not asked and a scroll is refused but may be tried again later. */
    @Test
    public void offlineScrollCanBeRetried() {
        signIn("teacher");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored in the middle of the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        NoticeTabActivity activity = previousTab(launch(NoticeTabActivity.class, fromTimeTable()));
        // Going offline after the first page loaded leaves those 20 rows in place, and the
        // next-page scroll only toasts the no-network text.
        shadowOf(cm).setActiveNetworkInfo(null);
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(20, list(activity).getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling up and back down fires the end-of-list check again; the earlier refusal does
        // not block it, so the second page now loads to 24.
        list(activity).scrollBy(0, -20000);
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        assertEquals(24, list(activity).getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A launch while offline asks for nothing: the list stays empty and the no-network toast
        // shows again.
        activity = previousTab(launch(NoticeTabActivity.class, fromTimeTable()));
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
