/*
 * Checks the class timetable activity's timetable page, the AllTeacherTimeTableFragment found by
 * scanning the activity's fragments. It covers the periods of a tapped weekday, date picking held
 * within the session, switching class with the FAB, the screens a period row starts, the options
 * dialog and the admin legend. It also covers a parent's view through the fragment holder and
 * empty or failing loads. Weekday tapping, layout and text reading are the static helpers of
 * TimeTableActivityTest. open signs in before every launch, so each call sets the role for
 * everything after it.
 */
package com.gallerel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.Fragment.AllTeacherTimeTableFragment;
import com.gallerel.R;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.gallerel.ui.TimeTableActivityTest.laidOut;
import static com.gallerel.ui.TimeTableActivityTest.tapDay;
import static com.gallerel.ui.TimeTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllTeacherTimeTableActivityTest extends AppTest {

    /**
     * Prefix of the intent extra keys; each key is this prefix followed by a name.
     */
    private static final String K = "MountCarmelGarshankar.intent.extra.";

    private AllTeacherTimeTableActivity open(String login, int classId, String name) {
        signIn(login);
        // The class id goes under the AppUtils key as an int and the name under CLASS_NAME, which
        // becomes the toolbar title.
        return launch(AllTeacherTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                .putExtra(AppUtils.CLASS_ID, classId).putExtra(K + "CLASS_NAME", name));
    }

    private static View timetable(AllTeacherTimeTableActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllTeacherTimeTableFragment) return f.getView();
        }
        // Failing with a named AssertionError makes a missing page obvious instead of a null view
        // failing later.
        throw new AssertionError("no timetable page");
    }

    /** AT1: the class's periods of the tapped weekday, in time order, with their teachers. */
    @Test
    public void showsTheClassPeriodsOfTheDay() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        assertEquals("5 A", activity.getSupportActionBar().getTitle());
        View page = timetable(activity);
        // The strip's day is picked by its label; Thursday for class 5 has four periods in time
        // order, the first at nine with Hindi and the last taught by Imran Khan.
        tapDay(page.findViewById(R.id.recyclerTime), "Thu");
        RecyclerView list = laidOut(page.findViewById(R.id.recyclerPreviousWork));
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("09:00 AM-09:40 AM", text(first, R.id.txtTime));
        assertEquals("Hindi", text(first, R.id.txtSubject));
        assertEquals("Priya Nair", text(first, R.id.txtTeacher));
        assertEquals("Imran Khan", text(list.findViewHolderForAdapterPosition(3).itemView, R.id.txtTeacher));
    }

    private static RecyclerView list(View page) {
        return laidOut(page.findViewById(R.id.recyclerPreviousWork));
    }

    /**
     * Replies are awaited before the latest dialog is read and again after the click, so a load
     * the choice starts has finished before the page is checked.
     */
    private static void choose(int row) {
        awaitReplies();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        awaitReplies();
    }

    private static Intent started(AllTeacherTimeTableActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next recorded start is the expected screen, then returns its intent so
        // the extras can be checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** AT2: a date picked within the session shows its weekday; one outside is refused; a day without periods shows the empty view. */
    @Test
    public void picksDaysWithinTheSession() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        // Called after launch but before the first date is picked, so the range check on the
        // picked date sees the session that lies around today.
        TimeTableActivityTest.sessionAroundToday();
        View page = timetable(activity);
        TextView label = page.findViewById(R.id.date);

        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) next.add(Calendar.DAY_OF_YEAR, 1);
        label.performClick();
        awaitReplies();
        TimeTableActivityTest.pickDate(activity, "Datepickerdialog", next);
        // The label shows the picked date as month abbreviation, two-digit day and year in the
        // default locale.
        String wednesday = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.getDefault()).format(next.getTime());
        assertEquals(wednesday, label.getText().toString());
        // Wednesday alone starts with Science
        assertEquals("Science", text(list(page).findViewHolderForAdapterPosition(0).itemView, R.id.txtSubject));

        Calendar outside = Calendar.getInstance();
        // Two years back lies outside the session: a toast refuses it and the label keeps the
        // earlier Wednesday.
        outside.add(Calendar.YEAR, -2);
        label.performClick();
        awaitReplies();
        TimeTableActivityTest.pickDate(activity, "Datepickerdialog", outside);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(wednesday, label.getText().toString());

        tapDay(page.findViewById(R.id.recyclerTime), "Sun");
        // Sunday has no periods, so the list is empty and the empty view is visible.
        assertEquals(0, list(page).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(android.R.id.empty).getVisibility());
    }

    /** AT3: the FAB's class picker shows another class's timetable of the same day under its name. */
    @Test
    public void fabChangesTheClass() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        View page = timetable(activity);
        tapDay(page.findViewById(R.id.recyclerTime), "Tue");
        assertEquals(4, list(page).getAdapter().getItemCount());

        page.findViewById(R.id.fab).performClick();
        // Dialog row 1 is class 6; the title becomes its name and the static selectedClassId
        // changes, a value that, being static, outlives this activity.
        choose(1);
        assertEquals("6-A", activity.getSupportActionBar().getTitle());
        assertEquals(6, AllTeacherTimeTableActivity.selectedClassId);
        RecyclerView list = list(page);
        // The same Tuesday stays selected, and class 6 has only two periods that day, English
        // second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("English", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txtSubject));
    }

    /** AT4: a period's buttons, dot menu and row open their screens with the period's ids. */
    @Test
    public void periodActionsOpenTheirScreens() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        View page = timetable(activity);
        tapDay(page.findViewById(R.id.recyclerTime), "Mon");
        // Monday 09:40: English in 5 A by Sunita Rao, teacher class 53
        View row = list(page).findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.btn_syllabus).performClick();
        Intent syllabus = started(activity, SyllabusCoveredNextScreen.class);
        assertEquals(53, syllabus.getIntExtra(K + "TEACHER_CLASS_ID", 0));
        assertEquals(2, syllabus.getIntExtra(K + "SUBJECT", 0));
        // The syllabus screen gets the teacher-class and subject ids as ints and a name joining
        // class and subject with a hyphen.
        assertEquals("5 A-English", syllabus.getStringExtra(K + "CLASS_NAME"));

        row.findViewById(R.id.btn_homework).performClick();
        // The homework screen gets the teacher id as a string, while the options dialog below
        // sends TEACHER_ID as an int, so each screen must be read with its own getter.
        assertEquals("22", started(activity, HomeworkTabActivity.class).getStringExtra(K + "TEACHER_ID"));

        row.findViewById(R.id.btn_dot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 7 is taken straight from the popup menu; the performance screen gets class and
        // subject ids as strings and a fixed origin value.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        Intent performance = started(activity, PerformanceTabActivity.class);
        assertEquals("5", performance.getStringExtra(K + "CLASS_ID"));
        assertEquals("2", performance.getStringExtra(K + "SUBID"));
        assertEquals("teacherPerformance", performance.getStringExtra("extra_activity_from"));

        row.performClick();
        // Tapping the row outside its buttons opens the teacher's profile.
        assertEquals("22", started(activity, TeacherProfileActivity.class).getStringExtra(K + "TEACHER_ID"));
    }

    /** AT5: the options dialog opens the chosen screen; leave is refused where the school has it off. */
    @Test
    public void optionsDialogOpensTheChosenScreen() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        View page = timetable(activity);
        tapDay(page.findViewById(R.id.recyclerTime), "Mon");
        View row = list(page).findViewHolderForAdapterPosition(0).itemView;

        row.findViewById(R.id.img_category).performClick();
        // Dialog row 6 opens the warning card list for period 0's teacher, 21, with the warning
        // kind and the admin flag set.
        choose(6);
        Intent cards = started(activity, StudentWarningCardListActivity.class);
        assertEquals(21, cards.getIntExtra(K + "TEACHER_ID", 0));
        assertEquals("W", cards.getStringExtra(K + "card_type"));
        assertTrue(cards.getBooleanExtra(K + "is_admin", false));

        row.findViewById(R.id.img_category).performClick();
        choose(8);
        assertEquals(21, started(activity, LeaveApplicationsActivity.class).getIntExtra(K + "TEACHER_ID", 0));

        // The preference is read when the option is chosen, so no relaunch is needed: choosing
        // leave again now shows the toast and starts nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putBoolean("IsLeaveEnabled", false).commit();
        row.findViewById(R.id.img_category).performClick();
        choose(8);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.this_feature_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** AT6: an admin's info item shows the legend sheet; a teacher has no such item. */
    @Test
    public void legendForAdminsOnly() {
        AllTeacherTimeTableActivity activity = open("admin", 5, "5 A");
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
        shadowOf(activity).clickMenuItem(1);
        awaitReplies();
        boolean shown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment is checked, and the flag is true once any visible OptionsBottomSheet
            // is found.
            shown |= f instanceof OptionsBottomSheet && f.isVisible();
        }
        assertTrue(shown);

        // A fresh activity for a teacher has no item with id 1 in the toolbar menu.
        activity = open("teacher", 5, "5 A");
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
    }

    /** A parent sees the class's timetable through the fragment holder, without the class picker. */
    @Test
    public void parentSeesTheStudentTimetable() {
        signIn("parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(K + "frag_tag", AllTeacherTimeTableFragment.TAG).putExtra(K + "CLASS_ID", "5");
        FragmentHolderActivity activity = launch(FragmentHolderActivity.class, intent);
        View page = activity.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG).getView();
        // For a parent the class-picker FAB is gone; the Saturday periods still load, four of
        // them.
        assertEquals(View.GONE, page.findViewById(R.id.fab).getVisibility());
        tapDay(page.findViewById(R.id.recyclerTime), "Sat");
        assertEquals(4, list(page).getAdapter().getItemCount());
    }

    /** A class without periods shows the empty view; without a network or with an unknown school the user is told. */
    @Test
    public void emptyClassAndFailures() {
        View page = timetable(open("admin", 7, "7 B"));
        // Class 7 has no periods: the list is hidden and the empty view shown.
        assertEquals(View.GONE, page.findViewById(R.id.recyclerPreviousWork).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(android.R.id.empty).getVisibility());

        // replies that come after the screen was left change nothing
        leaveBeforeReplies(AllTeacherTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                .putExtra(AppUtils.CLASS_ID, 5), "api/GetTeacherTimeTable", "api/GetClassList");

        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        launch(AllTeacherTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class).putExtra(AppUtils.CLASS_ID, 5));
        // showedToast matches any toast since the last reset, so the check holds even if another
        // toast follows; the reset below keeps this toast from satisfying the next check.
        assertTrue(ShadowToast.showedToast("Unknown school"));

        ShadowToast.reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page = timetable(launch(AllTeacherTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class).putExtra(AppUtils.CLASS_ID, 5)));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.no_network)));
        // With no network the weekday strip never gets an adapter, so no day can be tapped.
        assertNull(((RecyclerView) page.findViewById(R.id.recyclerTime)).getAdapter());
    }
}
