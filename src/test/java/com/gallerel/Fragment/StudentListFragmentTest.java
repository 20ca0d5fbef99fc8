/*
 * Exercises the student list on the second page of the class timetable activity, reached either
 * from the teacher's class grid or directly with a class id and name. open launches the activity,
 * turns the pager to that page, awaits replies and then finds the StudentListFragment among the
 * activity's fragments, storing both in fields. list, names, row, tap, more and type read those
 * fields, so each of them needs open to have run first. The tests cover roll-number order, name
 * filtering, both sort choices in the FAB dialog, the admin-only info sheet and the screens each
 * row action starts with their extras. They also cover the call-permission flow, a reload after a
 * saved profile, a feature switched off, and failing replies.
 */
package com.gallerel.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.ui.AllTeacherTimeTableActivity;
import com.gallerel.ui.ClassListActivity;
import com.gallerel.ui.FeeDetailsActivity;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.GalleryActivity;
import com.gallerel.ui.LeaveApplicationsActivity;
import com.gallerel.ui.OutpassActivity;
import com.gallerel.ui.PerformanceActivity;
import com.gallerel.ui.ProfileActivityNew;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.gallerel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import static com.gallerel.Screens.answerCallPermission;
import static com.gallerel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentListFragmentTest extends AppTest {

    /**
     * Prefix of the intent extra keys; each key below is this prefix followed by a name.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    private AllTeacherTimeTableActivity activity;
    /**
     * Reassigned by every open from a scan of the fragment manager; if several
     * StudentListFragments were present the last one found would be kept.
     */
    private StudentListFragment fragment;

    /** Opens a class as the class list does and turns to its STUDENTS tab. */
    private void openClass(int classId) {
        // The class name is always "5-A", whatever the id, so openClass(7) still carries that
        // title; only the id decides which students load.
        open(new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                .putExtra(AppUtils.CLASS_ID, classId).putExtra(X + "CLASS_NAME", "5-A"));
    }

    private void open(Intent intent) {
        activity = launch(AllTeacherTimeTableActivity.class, intent);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        awaitReplies();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentListFragment) fragment = (StudentListFragment) f;
        }
    }

    private RecyclerView list() {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recyclerPreviousWork);
        // A fixed 480 by 4000 layout binds a view holder for every row; without it
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView recycler = list();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private View row(int position, int id) {
        View item = list().findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 means the whole row, which tap(0, 0) uses to click the row itself and open
        // the student's profile.
        return id == 0 ? item : item.findViewById(id);
    }

    private Intent tap(int position, int id) {
        row(position, id).performClick();
        // getNextStartedActivity returns null when the click started nothing, which
        // emptyClassReloadAndLeavesOff asserts for the disabled leave option.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks option n of the row's "More" menu. */
    private Intent more(int position, int option) {
        row(position, R.id.btn_dot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // option is a menu item id, not a position: findItem looks it up by id and the shadow's
        // listener is called directly with that item, as choosing it in the popup would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(option));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private void type(String text) {
        EditText search = fragment.getView().findViewById(R.id.edtSearch);
        // The list filters on setText alone, with no wait, which filtersByName depends on when it
        // reads rows straight after typing.
        search.setText(text);
    }

    /** SL1: a class picked in the teacher's class grid: its students, in roll-number order, with the search field. */
    @Test
    public void listsTheClassStudents() {
        signIn("teacher");
        ClassListActivity classes = launch(ClassListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("extra_activity_from", "TeacherTimeTable"));
        RecyclerView grid = classes.findViewById(R.id.recyclerPreviousWork);
        // The grid is laid out at 1080 by 1920 so its first cell has a bound view holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        open(shadowOf(classes).getNextStartedActivity());
        assertEquals("5-A", activity.getSupportActionBar().getTitle());
        // Roll-number order, not alphabetical: Anaya Gupta comes after Kabir Singh.
        assertEquals(List.of("Aarav Sharma", "Diya Patel", "Kabir Singh", "Anaya Gupta", "Vihaan Mehta", "Ishita Das"), names());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.edtSearch).getVisibility());
        // The students page hides the weekday strip and shows the search field instead.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.recyclerTime).getVisibility());
    }

    /** SL2: typing filters by any part of the name, ignoring case; no match shows the empty text; clearing restores all. */
    @Test
    public void filtersByName() {
        signIn("teacher");
        openClass(5);
        // "AN" matches "Anaya Gupta" and the "an" in "Vihaan Mehta" regardless of case, and the
        // matches keep their roll-number order; none of the other four names contains that pair.
        type("AN");
        assertEquals(List.of("Anaya Gupta", "Vihaan Mehta"), names());
        type("zz");
        assertEquals(0, list().getAdapter().getItemCount());
        // With no match the adapter is empty and the empty view is shown; clearing the text brings
        // back all six and hides it again.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
        type("");
        assertEquals(6, list().getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
    }

    /** SL3: "Name" sorts the shown list at once; "Roll number" asks the server again. */
    @Test
    public void sortsByNameOrRollNumber() {
        signIn("teacher");
        openClass(5);
        // Dialog row 1 is Name: the six already loaded students are reordered alphabetically.
        sort(1);
        assertEquals(List.of("Aarav Sharma", "Anaya Gupta", "Diya Patel", "Ishita Das", "Kabir Singh", "Vihaan Mehta"), names());

        // Student 106 is renamed on the server only; choosing Roll number afterwards shows "Zara
        // Das" in sixth place, which can happen only if that choice asks the server again.
        server.find("Students", "StudentId", "106").addProperty("Name", "Zara Das");
        sort(0);
        assertEquals(List.of("Aarav Sharma", "Diya Patel", "Kabir Singh", "Anaya Gupta", "Vihaan Mehta", "Zara Das"), names());
    }

    private void sort(int row) {
        fragment.getView().findViewById(R.id.fab).performClick();
        awaitReplies();
        // Replies are awaited before the dialog is read, and again after the choice so that a
        // roll-number reload has finished before the list is checked.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog adapter builds the row's view so performItemClick receives the view, position
        // and id a real tap would pass.
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        awaitReplies();
    }

    /** SL4: an admin gets the info icon, which opens the sheet explaining the icons; a teacher gets none. */
    @Test
    public void infoSheetForAdmins() {
        signIn("admin");
        openClass(5);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Item id 1 is the info icon; for a teacher findItem returns null.
        assertNotNull(toolbar.getMenu().findItem(1));
        shadowOf(activity).clickMenuItem(1);
        awaitReplies();
        OptionsBottomSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptionsBottomSheet) sheet = (OptionsBottomSheet) f;
        }
        // The sheet's first two entries are Attendance and Notice, in that order.
        ViewGroup options = sheet.getView().findViewById(R.id.options_list);
        assertEquals("Attendance", ((TextView) options.getChildAt(0).findViewById(R.id.option_title)).getText().toString());
        assertEquals("Notice", ((TextView) options.getChildAt(1).findViewById(R.id.option_title)).getText().toString());

        signIn("teacher");
        openClass(5);
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
    }

    /** SL5: each of a row's buttons and "More" options opens its screen with the student's extras. */
    @Test
    public void rowActionsOpenTheirScreens() {
        signIn("teacher");
        openClass(5);
        Intent homework = tap(0, R.id.btn_homework);
        assertScreen(FragmentHolderActivity.class, homework);
        assertEquals(PreviousHomeworkFragment.TAG, homework.getStringExtra(X + "frag_tag"));
        // The homework screen gets STUDENT_ID as an int and "Admin Student List" as its origin
        // even for a teacher, while the cards and out-pass screens below get STUDENT_ID as a
        // string, so each must be read with the matching getter.
        assertEquals(101, homework.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Admin Student List", homework.getStringExtra("extra_activity_from"));
        Intent notice = tap(0, R.id.btn_notice);
        assertEquals("PreviousNoticeFragment", notice.getStringExtra(X + "frag_tag"));
        assertEquals("31", notice.getStringExtra(X + "PARENT_ID"));
        assertEquals("AttendanceReport", tap(0, R.id.btn_attandance).getStringExtra(X + "frag_tag"));
        // Clicking the row itself opens the profile with the class id as an int.
        Intent profile = tap(0, 0);
        assertScreen(ProfileActivityNew.class, profile);
        assertEquals(5, profile.getIntExtra(X + "CLASS_ID", 0));

        // Row 1 is Diya Patel, student 102; the performance screen receives the student's name
        // under the CLASS_NAME key.
        Intent performance = more(1, 1);
        assertScreen(PerformanceActivity.class, performance);
        assertEquals(102, performance.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("Diya Patel", performance.getStringExtra(X + "CLASS_NAME"));
        Intent gallery = more(1, 2);
        assertScreen(GalleryActivity.class, gallery);
        assertEquals(102, gallery.getIntExtra(X + "ID", 0));
        Intent cards = more(1, 3);
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra(X + "frag_tag"));
        assertEquals("102", cards.getStringExtra(X + "STUDENT_ID"));
        assertEquals("Dashboard", cards.getStringExtra(X + "CALL_FROM"));
        assertScreen(LeaveApplicationsActivity.class, more(1, 4));
        Intent fees = more(1, 5);
        assertScreen(FeeDetailsActivity.class, fees);
        assertEquals("A102", fees.getStringExtra(X + "Student Admission Code"));
        // Option 6 is skipped here; it is the call option that callAsksPermissionFirst uses.
        Intent outpass = more(1, 7);
        assertScreen(OutpassActivity.class, outpass);
        assertEquals("102", outpass.getStringExtra(X + "STUDENT_ID"));
    }

    /** SL6: calling asks for the call permission first; denied, nothing is dialled; granted, the student's number is. */
    @Test
    public void callAsksPermissionFirst() {
        signIn("teacher");
        openClass(5);
        // With the permission denied, tapping the phone icon starts the system permission request
        // instead of a call, so the intent tap returns is that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // the system's permission screen is what opens first
        answerCallPermission(activity, tap(0, R.id.imgPhone), PackageManager.PERMISSION_DENIED);
        // The denial shows a snackbar whose text ends in a space, and no call is started.
        assertTrue(texts(activity).contains("Permissions not granted. "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Option 6 in the More menu asks for the permission as well, since it is still not held;
        // granting it before answering makes the call start right after the permission-granted
        // snackbar.
        Intent permissionScreen = more(0, 6);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answerCallPermission(activity, permissionScreen, PackageManager.PERMISSION_GRANTED);
        assertTrue(texts(activity).contains("Permission granted."));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call is dialled to the phone number of the student in row 0.
        assertEquals("tel:9876500101", call.getDataString());

        // held already: the number is dialled at once
        Intent direct = tap(1, R.id.imgPhone);
        // With the permission already held, row 1's icon dials that student straight away, with no
        // request in between.
        assertEquals("tel:9876500102", direct.getDataString());
    }

    /** A class with no students shows the empty text; a saved profile reloads the list; leaves off is told. */
    @Test
    public void emptyClassReloadAndLeavesOff() {
        signIn("teacher");
        // Class 7 has no students, so the empty view is shown.
        openClass(7);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());

        openClass(5);
        Intent profile = tap(0, 0);
        // The rename happens on the server after the profile screen is opened; delivering
        // RESULT_OK from that screen makes the list reload and show the new name at roll position
        // one.
        server.find("Students", "StudentId", "101").addProperty("Name", "Aarav S. Sharma");
        shadowOf(activity).receiveResult(profile, Activity.RESULT_OK, null);
        awaitReplies();
        assertEquals("Aarav S. Sharma", names().get(0));

        // Turning the preference off is enough: the leave option then starts nothing and shows the
        // feature-not-available toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putBoolean("IsLeaveEnabled", false).commit();
        assertNull(more(0, 4));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.this_feature_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** A reload without network is told and keeps the list; a reply other than Success shows the server's message. */
    @Test
    public void noNetworkAndFailedReply() {
        signIn("teacher");
        openClass(5);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline checks.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Roll-number sort with no network shows the no_network toast and leaves the six loaded
        // rows in place.
        sort(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(6, list().getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        // An unknown database name gets a failure reply; its message is shown as a toast and the
        // list is left as it was.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        sort(0);
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
        assertEquals(6, list().getAdapter().getItemCount());

        // nothing loaded yet: sorting by name has nothing to sort
        shadowOf(cm).setActiveNetworkInfo(null);
        // The network is off and DbCon still points at the other database, so the class opens with
        // no rows and sorting by name then yields zero.
        openClass(5);
        sort(1);
        assertEquals(0, list().getAdapter().getItemCount());

        // a reply that comes after the screen was left changes nothing
        shadowOf(cm).setActiveNetworkInfo(network);
        signIn("teacher");
        // Only CLASS_ID is sent; the last argument names the request whose reply arrives after the
        // screen has been left, here the student list.
        leaveBeforeReplies(AllTeacherTimeTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllTeacherTimeTableActivity.class)
                .putExtra(AppUtils.CLASS_ID, 5), "api/GetStudents");
    }
}
