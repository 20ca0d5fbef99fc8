/*
 * Robolectric tests for the timetable screen: a strip of weekday cells above a list of periods, a
 * date label that opens a date picker, per-period buttons, a popup and an options dialog, and a
 * legend menu item. Some expected counts are worked out from the fake server's Periods and
 * TeacherClasses tables, so they follow its data. The static helpers (laidOut, text, tapDay,
 * sessionAroundToday, pickDate) are not private. A day must be tapped before its rows are read,
 * because the tap reloads the list.
 */
package com.gallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeTableActivityTest extends AppTest {

    /**
     * Same extra-key prefix the screens put their extras under; a few keys are used without it.
     */
    private static final String K = "MountCarmelGarshankar.intent.extra.";

    /** Lays the list out wide enough to hold every row or cell. */
    static RecyclerView laidOut(RecyclerView list) {
        // 2000 by 2000 is wide and tall enough that every strip cell and period row gets a view
        // holder; unbound positions would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the strip's cell of the given short day name ("Tue"). */
    static void tapDay(RecyclerView strip, String day) {
        laidOut(strip);
        // Clicks the first bound cell whose day text matches, then waits for that day's periods to
        // load; with no such cell it throws, failing the test with the day named.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            View cell = strip.findViewHolderForAdapterPosition(i).itemView;
            if (text(cell, R.id.txtDay).equals(day)) {
                cell.performClick();
                awaitReplies();
                return;
            }
        }
        throw new AssertionError("no cell " + day);
    }

    private TimeTableActivity fromLauncher() {
        signIn("teacher");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        // Clicks the dashboard entry labelled "Time Table", then launches the intent the dashboard
        // started, so the extras the dashboard puts are the ones used.
        ListView entries = dashboard.findViewById(R.id.listEntries);
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getAdapter().getItem(i).equals("Time Table")) entries.performItemClick(null, i, i);
        }
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        return launch(TimeTableActivity.class, started);
    }

    /** TT1: from the launcher, the teacher's periods of today's weekday, as the server holds them; a tapped weekday's in time order. */
    @Test
    public void showsTodaysPeriodsFromLauncher() {
        TimeTableActivity activity = fromLauncher();
        assertEquals("Time Table", activity.getSupportActionBar().getTitle());
        // English weekday name, for example "Thursday", compared with each period's Day field.
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        int expected = 0;
        for (JsonElement e : server.table("Periods")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject tc = server.find("TeacherClasses", "TeacherClassId", p.get("TeacherClassId").getAsString());
            // Counts today's periods whose teacher class belongs to teacher id 21, the id the
            // signed-in teacher's intents carry as TEACHER_ID in the later tests.
            if (p.get("Day").getAsString().equals(today) && tc.get("TeacherId").getAsInt() == 21) expected++;
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(expected, list.getAdapter().getItemCount());
        // The empty text shows only when today has no periods; otherwise it is gone.
        assertEquals(expected == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.txt_empty).getVisibility());

        tapDay(activity.findViewById(R.id.recyclerViewTime), "Thu");
        laidOut(list);
        // Thursday holds three periods, listed by start time, so the 09:00 AM period comes first.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("09:00 AM - 09:40 AM", text(first, R.id.txtTime));
        assertEquals("6 A", text(first, R.id.txtClass));
        assertEquals("5 A", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txtClass));
        assertEquals("10", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.txtClass));
    }

    /** Puts the school session around today, so the test holds whenever it runs. */
    static void sessionAroundToday() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        // Worked numbers: start is 60 days ago; adding 240 to the same calendar puts the end 180
        // days ahead.
        day.add(Calendar.DAY_OF_YEAR, -60);
        String start = format.format(day.getTime());
        day.add(Calendar.DAY_OF_YEAR, 240);
        // commit writes synchronously, so the session is stored before the next pick is checked
        // against it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("SessionStart", start).putString("SessionEnd", format.format(day.getTime())).commit();
    }

    /** Picks the date in the screen's date picker, as its OK button would. */
    static void pickDate(androidx.fragment.app.FragmentActivity activity, String tag, Calendar date) {
        // The picker is the material date-time picker's DatePickerDialog, found by fragment tag;
        // calling its listener with year, zero-based Calendar month and day stands for pressing
        // OK.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.getOnDateSetListener().onDateSet(picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        awaitReplies();
    }

    /** TT2: a date picked within the session shows its weekday's periods; one outside is refused; a day without periods shows the empty text. */
    @Test
    public void picksDaysWithinTheSession() {
        TimeTableActivity activity = fromLauncher();
        sessionAroundToday();
        TextView label = activity.findViewById(R.id.txt_date);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) next.add(Calendar.DAY_OF_YEAR, 1);
        label.performClick();
        awaitReplies();
        pickDate(activity, "date_dialog", next);
        // Wednesday alone has a single period
        String wednesday = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(next.getTime());
        assertEquals(wednesday, label.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        Calendar outside = Calendar.getInstance();
        // Two years ahead lies past the session's end, so the pick is refused and the label and
        // list keep the Wednesday.
        outside.add(Calendar.YEAR, 2);
        label.performClick();
        awaitReplies();
        pickDate(activity, "date_dialog", outside);
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(wednesday, label.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // Sunday has no periods, so the list empties and the empty text shows.
        tapDay(activity.findViewById(R.id.recyclerViewTime), "Sun");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
    }

    private View tuesdayRow(TimeTableActivity activity, int row) {
        // Reselects Tuesday on each call, so the list is rebuilt and a fresh holder is read.
        tapDay(activity.findViewById(R.id.recyclerViewTime), "Tue");
        return laidOut(activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView;
    }

    private Intent started(TimeTableActivity activity, Class<?> screen) {
        // Takes the next recorded intent and fails unless it targets the expected screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** TT3: a period's buttons and dot menu open their screens with the period's ids. */
    @Test
    public void periodButtonsOpenTheirScreens() {
        TimeTableActivity activity = fromLauncher();
        // Tuesday 11:20: Mathematics in 5 A, teacher class 51
        View row = tuesdayRow(activity, 2);

        row.findViewById(R.id.btn_attendance).performClick();
        Intent attendance = started(activity, AttendanceActivity.class);
        assertEquals(51, attendance.getIntExtra(K + "TEACHER_CLASS_ID", 0));
        assertEquals(5, attendance.getIntExtra(K + "CLASS_ID", 0));
        // Ids arrive in mixed types: the teacher class and class ids as ints, the subject id as
        // the string "1", and the selected date as the label's own text.
        assertEquals("1", attendance.getStringExtra(K + "SUBID"));
        assertEquals(((TextView) activity.findViewById(R.id.txt_date)).getText().toString(), attendance.getStringExtra(K + "SELECTED_DATE"));

        row.findViewById(R.id.btn_homework).performClick();
        Intent work = started(activity, HomeworkTabActivity.class);
        assertEquals(51, work.getIntExtra(K + "TEACHER_CLASS_ID", 0));
        assertEquals("21", work.getStringExtra(K + "TEACHER_ID"));

        row.findViewById(R.id.btn_notice).performClick();
        Intent notice = started(activity, NoticeTabActivity.class);
        // The key is spelled "USer_TEACHER_ID" as it stands, and only that spelling is read.
        assertEquals("21", notice.getStringExtra(K + "USer_TEACHER_ID"));

        row.findViewById(R.id.btn_syllabus).performClick();
        // Class and subject are joined with a hyphen into one class name.
        assertEquals("5 A-Mathematics", started(activity, SyllabusCoveredNextScreen.class).getStringExtra(K + "CLASS_NAME"));

        row.findViewById(R.id.img_dot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item id 6 in the dot popup is the performance entry.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(6));
        Intent performance = started(activity, PerformanceTabActivity.class);
        assertEquals("5", performance.getStringExtra(K + "CLASS_ID"));
        assertEquals("Mathematics", performance.getStringExtra(K + "SUBJECT"));
        // This key has no prefix.
        assertEquals("teacherPerformance", performance.getStringExtra("extra_activity_from"));
    }

    /** TT4: the options dialog offers the period's options (all when it names none) and opens the chosen screen. */
    @Test
    public void optionsDialogOffersThePeriodsOptions() {
        TimeTableActivity activity = fromLauncher();
        // Tuesday 10:40: class 10, whose teacher class offers attendance, work and performance
        tuesdayRow(activity, 1).findViewById(R.id.img_menu).performClick();
        awaitReplies();
        // The options dialog is an AlertDialog list; this period's teacher class names three
        // options, with Performance third.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, options.getCount());
        assertEquals("Performance", options.getItemAtPosition(2));
        // performItemClick takes a freshly built item view, the position and an id equal to the
        // position.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        awaitReplies();
        Intent performance = started(activity, PerformanceTabActivity.class);
        assertEquals("10", performance.getStringExtra(K + "CLASS_ID"));
        assertEquals("1", performance.getStringExtra(K + "SUBID"));

        tuesdayRow(activity, 0).findViewById(R.id.img_menu).performClick();
        awaitReplies();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first Tuesday period names no options, so all eight are listed; entry 5 opens the
        // warning cards.
        assertEquals(8, options.getCount());
        options.performItemClick(options.getAdapter().getView(5, null, options), 5, 5);
        awaitReplies();
        Intent cards = started(activity, StudentWarningCardListActivity.class);
        assertEquals("W", cards.getStringExtra(K + "card_type"));
        assertEquals(6, cards.getIntExtra(K + "CLASS_ID", 0));
        // The default passed is true, so reading false shows the extra was put and set to false.
        assertFalse(cards.getBooleanExtra(K + "is_admin", true));
    }

    /** TT5: the legend item shows the legend sheet. */
    @Test
    public void legendItemShowsTheSheet() {
        TimeTableActivity activity = fromLauncher();
        // Menu item id 1 is the legend; the sheet is found as a visible OptionsBottomSheet among
        // the fragments.
        shadowOf(activity).clickMenuItem(1);
        awaitReplies();
        boolean shown = false;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof OptionsBottomSheet && f.isVisible();
        }
        assertTrue(shown);
    }

    /** Without a network nothing is asked; an unknown school and a refused token are told. */
    @Test
    public void failuresAreTold() {
        signIn("teacher");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the no-network launch.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TimeTableActivity activity = launch(TimeTableActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // Without a network the server is never asked, so the day strip never gets an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerViewTime)).getAdapter());

        shadowOf(cm).setActiveNetworkInfo(network);
        // A DbCon naming a school the server does not know makes it reply "Unknown school".
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        launch(TimeTableActivity.class);
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("Token", "stale").commit();
        // DbCon still names other_db here, yet the expected reply is "Unauthorized".
        launch(TimeTableActivity.class);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }

    /** An admin sees the timetable of the teacher the TEACHER_ID extra names; a teacher without periods gets the empty text and no strip. */
    @Test
    public void adminSeesTheNamedTeacher() {
        signIn("admin");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class)
                .putExtra(K + "TEACHER_ID", 22).putExtra(K + "name", "Sunita Rao");
        TimeTableActivity activity = launch(TimeTableActivity.class, intent);
        assertEquals("Time Table - Sunita Rao", activity.getSupportActionBar().getTitle());
        tapDay(activity.findViewById(R.id.recyclerViewTime), "Tue");
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("English", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtSubject));

        // putExtra replaces the id on the same intent; teacher 99 has no periods, so the empty
        // text shows and the strip gets no adapter.
        activity = launch(TimeTableActivity.class, intent.putExtra(K + "TEACHER_ID", 99));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerViewTime)).getAdapter());
    }
}
