/*
 * Robolectric tests for the student search screen, reached either from the dashboard's launcher
 * entry or from an intent carrying a name. The helpers share the activity field. openSearch sets
 * it. search types text, fires the keyboard's search action and waits for the fake server's reply.
 * list lays the RecyclerView out so rows get view holders, which names and tap then read and
 * click. more opens a row's popup and picks an option by its numeric id.
 */
package com.gallerel.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.Fragment.PreviousHomeworkFragment;
import com.gallerel.Fragment.PreviousWarningCardFragment;
import com.gallerel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.gallerel.Screens.answerCallPermission;
import static com.gallerel.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchStudentActivityTest extends AppTest {

    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * Set by openSearch or directly by a test; every helper below reads it, so one of those must
     * run first.
     */
    private SearchStudentActivity activity;

    /** Opens the search from the launcher, as the signed-in user does. */
    private void openSearch(String login) {
        signIn(login);
        DashboardActivity dashboard = launch(DashboardActivity.class);
        activity = launch(SearchStudentActivity.class, LauncherEntry.tap(dashboard, "Student search"));
    }

    private void search(String text) {
        EditText field = activity.findViewById(R.id.edtSearch);
        field.setText(text);
        // Sending IME_ACTION_SEARCH runs the field's editor listener as the keyboard's search key
        // would; awaitReplies lets the server answer before rows are read.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitReplies();
    }

    private RecyclerView list() {
        RecyclerView recycler = activity.findViewById(R.id.recyclerSearchStudent);
        // A RecyclerView binds no rows until measured and laid out, so without this
        // findViewHolderForAdapterPosition returns null; the tall size lets every row the tests
        // read be bound at once.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // list() measures and lays out again on each call, keeping holders current after a new
        // search.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            names.add(((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private Intent tap(int position, int id) {
        View item = list().findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent more(int position, int option) {
        tap(position, R.id.btn_dot);
        // The dot button opens a popup; its listener is called directly with the item found by the
        // option's numeric id, as a user's pick would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(option));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** SS1: the server finds the students whose name holds the text; empty text is refused without asking. */
    @Test
    public void searchesByName() {
        openSearch("teacher");
        search("an");
        // "Anaya" matches "an", so the match ignores case; the expected order is the order the
        // server returns.
        assertEquals(List.of("Anaya Gupta", "Vihaan Mehta", "Rohan Verma", "Sara Khan"), names());

        search("");
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        // A refused empty search leaves the previous four rows in place.
        assertEquals(4, names().size());
    }

    /** SS2: the cross shows while there is text and clears it. */
    @Test
    public void crossClearsTheText() {
        openSearch("admin");
        EditText field = activity.findViewById(R.id.edtSearch);
        View cross = activity.findViewById(R.id.imageView);
        field.setText("Kab");
        assertEquals(View.VISIBLE, cross.getVisibility());
        cross.performClick();
        // lets the click listener take clicks again (it re-enables itself through the main looper)
        awaitReplies();
        assertEquals("", field.getText().toString());
        // With the field empty again, the cross hides itself.
        assertEquals(View.GONE, cross.getVisibility());
    }

    /** SS3: a row's buttons and "More" options open their screens; calling asks for the permission first. */
    @Test
    public void rowActionsAndCalling() {
        openSearch("admin");
        search("Kabir");
        Intent homework = tap(0, R.id.btn_homework);
        assertEquals(PreviousHomeworkFragment.TAG, homework.getStringExtra(X + "frag_tag"));
        // The student id travels as an int here but as the string "103" to the warning cards, so
        // each read must use the type that screen's extra is put with.
        assertEquals(103, homework.getIntExtra(X + "STUDENT_ID", 0));
        assertEquals("33", tap(0, R.id.btn_notice).getStringExtra(X + "PARENT_ID"));
        assertEquals("AttendanceReport", tap(0, R.id.btn_attandance).getStringExtra(X + "frag_tag"));
        assertEquals(ProfileActivityNew.class.getName(), tap(0, 0).getComponent().getClassName());
        Intent performance = more(0, 1);
        assertEquals(PerformanceActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals(5, performance.getIntExtra(X + "CLASS_ID", 0));
        assertEquals(GalleryActivity.class.getName(), more(0, 2).getComponent().getClassName());
        Intent cards = more(0, 3);
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra(X + "frag_tag"));
        assertEquals("103", cards.getStringExtra(X + "STUDENT_ID"));
        assertEquals(LeaveApplicationsActivity.class.getName(), more(0, 4).getComponent().getClassName());
        assertEquals("A103", more(0, 5).getStringExtra(X + "Student Admission Code"));

        // With CALL_PHONE denied, tapping the number asks for the permission; answerCallPermission
        // feeds the denial back, a message is shown and no dial intent follows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        answerCallPermission(activity, tap(0, R.id.txt_contactNumber), PackageManager.PERMISSION_DENIED);
        assertTrue(texts(activity).contains("Permissions not granted. "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Still denied, option 6 starts only the permission request; answering it with a grant
        // makes the screen start the dial intent, and once granted option 6 dials straight away.
        Intent permissionScreen = more(0, 6);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answerCallPermission(activity, permissionScreen, PackageManager.PERMISSION_GRANTED);
        assertTrue(texts(activity).contains("Permission granted."));
        assertEquals("tel:9876500103", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("tel:9876500103", more(0, 6).getDataString());
    }

    /** A name handed in is searched at once; no match shows the no-record view; no network is told. */
    @Test
    public void handedInNameNoMatchAndNoNetwork() {
        signIn("teacher");
        // A name extra is searched on launch; lowercase "sara" still finds its one student.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStudentActivity.class).putExtra(X + "name", "sara");
        activity = launch(SearchStudentActivity.class, intent);
        assertEquals(List.of("Sara Khan"), names());

        search("Nobody");
        assertEquals(0, names().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("No record found.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection; it shows no_network and does
        // not ask the server, so the empty list from the last search stays.
        shadowOf(cm).setActiveNetworkInfo(null);
        search("Kabir");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, names().size());
    }
}
