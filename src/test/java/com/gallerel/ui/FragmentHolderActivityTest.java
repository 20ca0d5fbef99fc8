/*
 * Robolectric tests for FragmentHolderActivity, which takes the `frag_tag` extra, places the
 * matching fragment in `contentFrame`, sets a title, and passes the intent's extras on as the
 * fragment's arguments. `host` launches it directly with a Bundle built by `extras`, while
 * `fromLauncher` goes through the dashboard entry a user would tap. `list` forces the fragment's
 * RecyclerView to lay out so its rows can be read, and `scrollToEnd` scrolls it to trigger the
 * next page. The tests check the fragment chosen for each tag, back and up handling, paging at 20
 * items, the details intents sent when a row is tapped, the info sheet, and the empty, failed and
 * offline loads.
 */
package com.gallerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.Fragment.AttendanceReportFragment;
import com.gallerel.Fragment.HomeworkNoticeFragment;
import com.gallerel.Fragment.NewHomeworkFragment;
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.Fragment.NewWarningCardFragment;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.Fragment.PreviousNoticeFragment;
import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.Fragment.StudentAttendanceCalendarFargment;
import com.gallerel.Fragment.StudentLeaveSummaryFragment;
import com.gallerel.Fragment.TeacherLeaveSummaryFragment;
import com.gallerel.R;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHolderActivityTest extends AppTest {

    /**
     * Must match the prefix the activity and its fragments read; it is added to every key except
     * extra_activity_from, which the `extras` helper leaves unprefixed.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * `frag_tag` is put after the extras, so it overrides any frag_tag the Bundle already holds.
     */
    private FragmentHolderActivity host(String tag, Bundle extras) {
        return launch(FragmentHolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtras(extras).putExtra(X + "frag_tag", tag));
    }

    /**
     * Only the fragment in contentFrame; other fragments, such as the added BackFirst or a bottom
     * sheet, are not returned here.
     */
    private static Fragment shown(FragmentHolderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** Starts the signed-in user's launcher entry of that title, as a tap on it would. */
    private FragmentHolderActivity fromLauncher(String title) {
        return launch(FragmentHolderActivity.class, LauncherEntry.tap(launch(DashboardActivity.class), title));
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 1920 pixels on every call, so its view
     * holders exist after data or scroll changes; without this `findViewHolderForAdapterPosition`
     * returns null.
     */
    private static RecyclerView list(FragmentHolderActivity activity) {
        RecyclerView list = shown(activity).getView().findViewById(R.id.recyclerPreviousWork);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(FragmentHolderActivity activity, int position, int id) {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * A 20000-pixel scroll reaches the bottom, which makes the fragment ask for the next page; the
     * count after the replies shows how many items are loaded, for example 20 becoming 28 in pn1.
     */
    private static int scrollToEnd(FragmentHolderActivity activity) {
        list(activity).scrollBy(0, 20000);
        awaitReplies();
        return list(activity).getAdapter().getItemCount();
    }

    /**
     * Arguments alternate key, value. An Integer goes in with putInt and a Boolean with
     * putBoolean, and anything else is cast to String, so another type throws ClassCastException
     * and an odd count runs past the array. For example, `extras("STUDENT_ID", 101)` puts the int
     * 101 under the prefixed key.
     */
    private static Bundle extras(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = pairs[i].equals("extra_activity_from") ? "extra_activity_from" : X + pairs[i];
            if (pairs[i + 1] instanceof Integer) b.putInt(key, (Integer) pairs[i + 1]);
            else if (pairs[i + 1] instanceof Boolean) b.putBoolean(key, (Boolean) pairs[i + 1]);
            else b.putString(key, (String) pairs[i + 1]);
        }
        return b;
    }

    /** FH1: each frag_tag its callers send hosts its fragment, titled, with the arguments it reads. */
    @Test
    public void fh1_hostsEachCallersFragment() {
        signIn("teacher");
        // The title joins the screen name and the name extra, giving "Attendance - Aarav Sharma".
        FragmentHolderActivity a = host("AttendanceReport", extras("STUDENT_ID", 101, "name", "Aarav Sharma", "extra_activity_from", "Admin Student List"));
        assertTrue(shown(a) instanceof AttendanceReportFragment);
        assertEquals("Attendance - Aarav Sharma", a.getSupportActionBar().getTitle());
        // The argument keeps its int type, so the fragment can read it back with getInt under the
        // prefixed key.
        assertEquals(101, shown(a).getArguments().getInt(X + "STUDENT_ID"));

        a = host(PreviousHomeworkFragment.TAG, extras("STUDENT_ID", 101, "name", "Aarav Sharma", "extra_activity_from", "Admin Student List"));
        assertTrue(shown(a) instanceof PreviousHomeworkFragment);
        assertEquals("Homework - Aarav Sharma", a.getSupportActionBar().getTitle());
        assertEquals("Admin Student List", shown(a).getArguments().getString("extra_activity_from"));

        a = host("PreviousNoticeFragment", extras("PARENT_ID", "31", "name", "Aarav Sharma"));
        assertTrue(shown(a) instanceof PreviousNoticeFragment);
        assertEquals("Notice - Aarav Sharma", a.getSupportActionBar().getTitle());

        // For the notice form the title uses CLASS_NAME, and both ids reach the fragment as int
        // arguments.
        a = host(NewNoticeFragment.TAG, extras("CLASS_ID", 5, "DATE", true, "CLASS_NAME", "5-A", "TEACHER_CLASS_ID", 51));
        assertTrue(shown(a) instanceof NewNoticeFragment);
        assertEquals("Notice - 5-A", a.getSupportActionBar().getTitle());
        assertEquals(51, shown(a).getArguments().getInt(X + "TEACHER_CLASS_ID"));
        assertEquals(5, shown(a).getArguments().getInt(X + "CLASS_ID"));

        a = host(NewHomeworkFragment.TAG, extras("DATE", true, "CLASS_NAME", "5 A", "TEACHER_CLASS_ID", 51));
        assertTrue(shown(a) instanceof NewHomeworkFragment);
        assertEquals("Work - 5 A", a.getSupportActionBar().getTitle());
        assertEquals(51, shown(a).getArguments().getInt(X + "TEACHER_CLASS_ID"));

        // Opened from a notification, the leave screens get fixed titles with no name in them.
        a = host("StudentLeaveFragment", extras("STUDENT_ID", 502, "extra_activity_from", AppUtils.NOTIFICATION_SOURCE));
        assertTrue(shown(a) instanceof StudentLeaveSummaryFragment);
        assertEquals("Student Leaves", a.getSupportActionBar().getTitle());
        a = host("TeacherLeaveFragment", extras("STUDENT_ID", 506, "extra_activity_from", AppUtils.NOTIFICATION_SOURCE));
        assertTrue(shown(a) instanceof TeacherLeaveSummaryFragment);
        assertEquals("Teacher Leaves", a.getSupportActionBar().getTitle());

        // card_type picks the title: "A" gives Appreciation Cards and "W" Warning Cards.
        a = host(PreviousWarningCardFragment.TAG, extras("card_type", "A", "TEACHER_ID", "21", "CALL_FROM", "Teacher"));
        assertTrue(shown(a) instanceof PreviousWarningCardFragment);
        assertEquals("Appreciation Cards", a.getSupportActionBar().getTitle());
        assertEquals("Teacher", shown(a).getArguments().getString(X + "CALL_FROM"));
        a = host(NewWarningCardFragment.TAG, extras("CALL_FROM", "Dashboard", "card_type", "W", "STUDENT_ID", "101", "IS_FINISH", true));
        assertTrue(shown(a) instanceof NewWarningCardFragment);
        assertEquals("Warning Cards", a.getSupportActionBar().getTitle());
        assertEquals("101", shown(a).getArguments().getString(X + "STUDENT_ID"));

        // Here the name extra is the whole title, with no prefix added.
        a = host(StudentAttendanceCalendarFargment.ATTENDANCE_TAG, extras("STUDENT_ID", 101, "name", "Attendance"));
        assertTrue(shown(a) instanceof StudentAttendanceCalendarFargment);
        assertEquals("Attendance", a.getSupportActionBar().getTitle());

        a = host("HomeworkNoticeFragment", extras("extra_activity_from", "Homework", "CALL_FROM", "ALL", "STUDENT_ID", 101));
        assertTrue(shown(a) instanceof HomeworkNoticeFragment);
        assertEquals("Homework", a.getSupportActionBar().getTitle());
    }

    /** A hosted fragment that asks for the back press first. */
    public static class BackFirst extends Fragment implements core.ui.base.BackPressHandler {
        /**
         * `handles` is the answer returned to the activity, and `asked` counts how many times the
         * activity asked.
         */
        boolean handles = true;
        int asked;

        @Override
        public boolean handleBackPress() {
            asked++;
            return handles;
        }
    }

    /** FH1: back and up are offered to the hosted fragment first. */
    @Test
    public void fh1_backAndUpGoToTheFragmentFirst() {
        signIn("teacher");
        FragmentHolderActivity a = host(NewNoticeFragment.TAG, extras("CLASS_NAME", "5-A"));
        BackFirst handler = new BackFirst();
        // The fragment is added without a container, so it is not the one in contentFrame; it is
        // still asked, which shows the activity offers back to fragments beyond the hosted one.
        a.getSupportFragmentManager().beginTransaction().add(handler, "back").commitNow();
        a.onBackPressed();
        shadowOf(a).clickMenuItem(android.R.id.home);
        // One back press and one up click each ask once, making 2; both answers were true, so the
        // activity stays open.
        assertEquals(2, handler.asked);
        assertFalse(a.isFinishing());
        // Once the fragment declines, up falls through to the activity, which finishes.
        handler.handles = false;
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    /** PN1: the parent route lists the notices sent to the parent's children, 20 a page. */
    @Test
    public void pn1_parentRoutePages() {
        signIn("teacher");
        FragmentHolderActivity a = host("PreviousNoticeFragment", extras("PARENT_ID", "31", "name", "Aarav Sharma"));
        // The first page holds 20 notices, and one scroll loads the remaining 8, for 28 in all.
        assertEquals(20, list(a).getAdapter().getItemCount());
        assertEquals("Science fair projects due next week.", text(a, 0, R.id.txtNoticeText));
        assertEquals("Student", text(a, 1, R.id.txtNoticeFor));
        assertEquals(28, scrollToEnd(a));

        // a change in a notice's details reloads the parent route, with the school's notices
        list(a).scrollBy(0, -20000);
        list(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returning RESULT_OK from the details screen stands for a change there, and makes the
        // fragment reload from page one.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitReplies();
        // The reload starts over at 20 items, and the list now includes the school's notices, such
        // as the one at position 2.
        assertEquals(20, list(a).getAdapter().getItemCount());
        assertEquals("Annual day rehearsal on Saturday.", text(a, 2, R.id.txtNoticeText));
    }

    /** HN1: a parent's "Homework" entry pages the student's works of every day, 20 a page. */
    @Test
    public void hn1_pagesWorksOfAllDays() {
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Homework");
        assertEquals("Homework", a.getSupportActionBar().getTitle());
        assertEquals(20, list(a).getAdapter().getItemCount());
        assertEquals("Test - English", text(a, 0, R.id.txtWorkSubject));
        // the class 10 work is not the student's
        assertEquals(25, scrollToEnd(a));
    }

    /** HN1: "Homework for tomorrow" lists only the works due tomorrow. */
    @Test
    public void hn1_tomorrowListsWorksDueTomorrow() {
        // Tomorrow is taken as now plus 24 hours, in the same MM/dd/yyyy form that the row dates
        // start with.
        String tomorrow = DateUtils.formatDate("MM/dd/yyyy", System.currentTimeMillis() + 24 * 3600 * 1000L);
        // Work 430, a copy of the first work dated tomorrow, makes sure at least one work is due
        // tomorrow whatever the fixture holds.
        JsonObject due = server.table("Works").get(0).getAsJsonObject().deepCopy();
        due.addProperty("WorkId", 430);
        due.addProperty("Date", tomorrow + " 10:00:00");
        server.table("Works").add(due);
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Homework for tomorrow");
        // Only a lower bound is checked, since the fixture may already have works due tomorrow;
        // every row is then checked for tomorrow's date.
        assertTrue(list(a).getAdapter().getItemCount() >= 1);
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            assertTrue(text(a, i, R.id.txtWorkDate).startsWith(tomorrow));
        }
    }

    /** HN2: a parent's "Notices" entry pages the notices sent to the student, the class or the school. */
    @Test
    public void hn2_pagesStudentNotices() {
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Notices");
        assertEquals("Notices", a.getSupportActionBar().getTitle());
        assertEquals(20, list(a).getAdapter().getItemCount());
        assertEquals("Science fair projects due next week.", text(a, 0, R.id.txtNoticeText));
        assertEquals(28, scrollToEnd(a));
    }

    /** HN3: tapping a work opens its details with the work's extras, submitted for this student. */
    @Test
    public void hn3_tapOpensWorkDetails() {
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Homework");
        // newest first: 426, 424, 423, 422, 421 (an assignment the student handed in, with a solution)
        list(a).findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The same id travels twice, as a String item id and as an int WORK_ID, and a reader must
        // use the matching getter for each.
        assertEquals("421", details.getStringExtra(AppUtils.EXTRA_ITEM_ID));
        assertEquals(421, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Assignment", details.getStringExtra(X + "TYPE"));
        assertEquals("Dec 06, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("Homework", details.getStringExtra(X + "CALL_FROM"));
        assertTrue(details.getBooleanExtra(X + "is_work_submitted", false));
        assertTrue(details.getBooleanExtra(X + "is_solution", false));
        assertEquals("solution421.pdf", details.getStringExtra(AppUtils.EXTRA_FILE_NAME));

        list(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        details = shadowOf(a).getNextStartedActivity();
        // The newest work's DATE includes a time and has no comma, unlike the assignment's
        // date-only value above; the default true read as false shows it was not handed in.
        assertEquals("Dec 11 2026 10:00AM", details.getStringExtra(X + "DATE"));
        assertFalse(details.getBooleanExtra(X + "is_work_submitted", true));
    }

    /** HN4: tapping a notice opens its details. */
    @Test
    public void hn4_tapOpensNoticeDetails() {
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Notices");
        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("NOTICE", details.getStringExtra(X + "TYPE"));
        assertEquals("333", details.getStringExtra(AppUtils.EXTRA_ITEM_ID));
        assertEquals("Dec 12, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("Dec 10, 2026", details.getStringExtra(X + "SELECTED_DATE"));
        assertEquals("PreviousNoticeFragment", details.getStringExtra(X + "CALL_FROM"));
        // A parent's notice details carry no approval status at all, not merely an empty one.
        assertFalse(details.hasExtra(X + "APPROVAL_STATUS"));
    }

    /** HN5: the info sheet explains the work types to a parent, without the approval states. */
    @Test
    public void hn5_infoSheet() {
        signIn("parent");
        FragmentHolderActivity a = fromLauncher("Homework");
        // Menu item id 1 opens the info sheet, and `awaitReplies` runs before the sheet's rows are
        // read.
        shadowOf(a).clickMenuItem(1);
        awaitReplies();
        assertEquals(Arrays.asList("Homework", "Test", "Assignment", "Save to Calender"), sheet(a));

        // For a teacher the sheet shows approval states instead of the work types.
        signIn("teacher");
        a = host("HomeworkNoticeFragment", extras("extra_activity_from", "Notices", "CALL_FROM", "ALL", "STUDENT_ID", 101));
        shadowOf(a).clickMenuItem(1);
        awaitReplies();
        assertEquals(Arrays.asList("Save to Calender", "Pending for approval", "Approved", "Not Approved"), sheet(a));
    }

    /**
     * Takes the last OptionsBottomSheet among the activity's fragments and reads the title of each
     * row under options_list, in order.
     */
    private static List<String> sheet(FragmentHolderActivity a) {
        OptionsBottomSheet sheet = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptionsBottomSheet) sheet = (OptionsBottomSheet) f;
        }
        assertNotNull(sheet);
        ViewGroup rows = sheet.getView().findViewById(R.id.options_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.option_title)).getText().toString());
        }
        return titles;
    }

    /** An empty first page shows the no-record view; an unknown student, and no network, are told. */
    @Test
    public void emptyFailedAndOfflineLoads() {
        signIn("parent");
        // Student 111 has no works, so the first page is empty and the no-record view shows the
        // fragment's empty text in place of the list.
        FragmentHolderActivity a = host("HomeworkNoticeFragment", extras("extra_activity_from", "Homework", "CALL_FROM", "ALL", "STUDENT_ID", 111));
        assertEquals(View.VISIBLE, shown(a).getView().findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals("Work not found.", ((TextView) shown(a).getView().findViewById(R.id.empty_text)).getText().toString());

        // Student 999 is unknown to the server, whose error text is shown as a toast.
        host("HomeworkNoticeFragment", extras("extra_activity_from", "Notices", "CALL_FROM", "ALL", "STUDENT_ID", 999));
        assertEquals("No such student", ShadowToast.getTextOfLatestToast());

        // replies that come after the screen was left change nothing
        Intent holder = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        // Here frag_tag goes through `extras`, so it gets the same prefix that `host` uses; the
        // last argument names the request whose reply comes after the screen is left.
        leaveBeforeReplies(FragmentHolderActivity.class, new Intent(holder).putExtras(extras("extra_activity_from", "Homework", "CALL_FROM", "ALL",
                "STUDENT_ID", 101, "frag_tag", "HomeworkNoticeFragment")), "api/GetWorks");
        leaveBeforeReplies(FragmentHolderActivity.class, new Intent(holder).putExtras(extras("PARENT_ID", "31", "frag_tag", "PreviousNoticeFragment")),
                "api/GetParentNotices");

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        a = host("HomeworkNoticeFragment", extras("extra_activity_from", "Homework", "CALL_FROM", "ALL", "STUDENT_ID", 101));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // Offline, the fragment shows the no_network toast and its adapter stays empty.
        assertEquals(0, list(a).getAdapter().getItemCount());
    }
}
