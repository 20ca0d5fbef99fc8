/*
 * Tests the class grid screen, whose content depends on the signed-in role and on the mode. The
 * mode is set directly through the extra_activity_from extra or reached through a launcher entry.
 * Helpers lay out the RecyclerView so its cells can be read, and pick a category through the
 * floating button's list dialog, which reloads the grid. The tests check the classes listed for
 * each role and mode, the category filter and its empty text, the screen and extras a tapped cell
 * opens, and the toasts for a refused reply, a stopped server and no network.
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
import com.gallerel.Fragment.NewNoticeFragment;
import com.gallerel.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassListActivityTest extends AppTest {

    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * Sets the mode extra directly, without going through the launcher.
     */
    private ClassListActivity open(String mode) {
        return launch(ClassListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("extra_activity_from", mode));
    }

    private static RecyclerView grid(ClassListActivity activity) {
        // A RecyclerView builds view holders only during layout, so the grid is measured and laid
        // out at a fixed 1080 by 1920 first; without that, findViewHolderForAdapterPosition finds
        // no holders.
        RecyclerView grid = activity.findViewById(R.id.recyclerPreviousWork);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static List<String> cells(ClassListActivity activity) {
        RecyclerView grid = grid(activity);
        List<String> names = new ArrayList<>();
        // Assumes every item fits inside the laid-out area, since an item outside it has no holder
        // to read.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtClassName)).getText().toString());
        }
        return names;
    }

    private static void pickCategory(ClassListActivity activity, int row) {
        // The replies are awaited before the dialog's list is read, so any request the button
        // started has been answered.
        activity.findViewById(R.id.fab).performClick();
        awaitReplies();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes a real row view from the adapter to the click, with the position and the id both
        // set to the row index.
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        awaitReplies();
    }

    private ClassListActivity fromLauncher(String title) {
        // Opens the dashboard, taps the entry with this title, and starts the screen with the
        // intent that the tap produced.
        return launch(ClassListActivity.class, LauncherEntry.tap(launch(DashboardActivity.class), title));
    }

    /** C1: the "teacher" mode lists the classes the teacher is timetabled for; an admin's modes list every class. */
    @Test
    public void c1_gridForTheMode() {
        signIn("teacher");
        ClassListActivity activity = fromLauncher("Notice to a class");
        assertEquals("Classes", activity.getSupportActionBar().getTitle());
        // The teacher gets the three classes of their timetable, in this order.
        assertEquals(Arrays.asList("5-A", "10", "6-A"), cells(activity));

        signIn("admin");
        // In an admin mode, all five classes are listed.
        assertEquals(Arrays.asList("5-A", "6-A", "7-B", "9-A", "10"), cells(fromLauncher("Class timetables")));
    }

    /** C2: the picker offers All and the server's categories; a pick reloads; an empty pick shows the empty text over an empty grid. */
    @Test
    public void c2_categoryPickerReloads() {
        // Adds a category to the server's table, so the picker offers it alongside the others.
        server.table("Categories").add(JsonParser.parseString("{\"CategoryId\": 14, \"CategoryName\": \"Nursery\"}"));
        signIn("admin");
        ClassListActivity activity = open("AdminTimeTable");

        activity.findViewById(R.id.fab).performClick();
        awaitReplies();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Five options, with "Middle" at row 2.
        assertEquals(5, options.getAdapter().getCount());
        assertEquals("Middle", options.getAdapter().getItem(2));
        // Picking row 2 reloads the grid with only that category's classes and hides the empty
        // text.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        awaitReplies();
        assertEquals(Arrays.asList("6-A", "7-B"), cells(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        // Row 4 yields no classes: the adapter is empty and the empty view is shown.
        pickCategory(activity, 4);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, grid(activity).getAdapter().getItemCount());

        // Row 0 brings back all five classes and hides the empty text again.
        pickCategory(activity, 0);
        assertEquals(5, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    /** C2: in a teacher mode the pick reloads the teacher's classes of that category (6-A, which another teacher leads), or none. */
    @Test
    public void c2_teacherModeKeepsItsEndpoint() {
        server.table("Categories").add(JsonParser.parseString("{\"CategoryId\": 14, \"CategoryName\": \"Nursery\"}"));
        signIn("teacher");
        ClassListActivity activity = fromLauncher("Study videos");
        // The teacher mode still asks for the teacher's own classes: row 2 gives only 6-A, which
        // this teacher teaches although another teacher leads it.
        pickCategory(activity, 2);
        assertEquals(Arrays.asList("6-A"), cells(activity));
        pickCategory(activity, 4);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    /** C3: a tap opens the mode's next screen with the class's extras. */
    @Test
    public void c3_tapOpensTheModesScreen() {
        signIn("teacher");
        ClassListActivity activity = open("teacher");
        // Cell 0 is 5-A; the teacher mode opens FragmentHolderActivity on the notice fragment,
        // passing the class's two ids, its name and the DATE flag.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, started.getStringExtra(X + "frag_tag"));
        assertEquals(5, started.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(51, started.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("5-A", started.getStringExtra(X + "CLASS_NAME"));
        assertTrue(started.getBooleanExtra(X + "DATE", false));

        signIn("admin");
        activity = open("AdminTimeTable");
        // Cell 4 of the admin grid is class 10, and it opens the all-teachers timetable with that
        // class's id and name.
        grid(activity).findViewHolderForAdapterPosition(4).itemView.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllTeacherTimeTableActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("10", started.getStringExtra(X + "CLASS_NAME"));
    }

    /** A class teacher outside the teacher modes sees only the classes they lead. */
    @Test
    public void classTeacherSeesOwnClasses() {
        signIn("teacher");
        // Through the class timetables entry, a teacher sees only the two classes they lead, not
        // all three classes of their timetable.
        assertEquals(Arrays.asList("5-A", "10"), cells(fromLauncher("Class timetables")));
    }

    /** No network, a reply other than Success, and a server that does not answer are each told. */
    @Test
    public void failedLoadsAreTold() {
        signIn("teacher");
        // Pointing DbCon at another database makes the server answer with something other than
        // Success, and its message is shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        open("AdminTimeTable");
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());

        // With the server stopped, no reply comes and the not_responding string is shown.
        server.stop();
        open("teacher");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_responding), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clears earlier toasts, so the check can only match a toast from this launch.
        ShadowToast.reset();
        open("teacher");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
