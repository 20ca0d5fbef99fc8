package com.gallerel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.ViewDetailsActivity;
import com.gallerel.ui.widget.OptionsBottomSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviousHomeworkFragmentTest extends AppTest {

    private static final String X = "MountCarmelGarshankar.intent.extra.";

    private FragmentHolderActivity activity;

    private static Intent holder() {
        return new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", PreviousHomeworkFragment.TAG);
    }

    /** A teacher class's works, as the homework screen of the larger program starts them. */
    private void openTeacherClass(int teacherClassId) {
        activity = launch(FragmentHolderActivity.class, holder().putExtra(X + "TEACHER_CLASS_ID", teacherClassId)
                .putExtra(X + "CLASS_NAME", "5-A").putExtra(X + "TEACHER_ID", "21"));
    }

    private RecyclerView list() {
        RecyclerView recycler = activity.findViewById(R.id.recyclerPreviousWork);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    private String rowText(int position) {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtWorkText)).getText().toString();
    }

    /** PH1: the teacher class's works, newest first, twenty a page; scrolling loads the rest. */
    @Test
    public void pagesTeacherClassWorks() {
        signIn("teacher");
        openTeacherClass(51);
        assertEquals(20, list().getAdapter().getItemCount());
        assertTrue(rowText(0).startsWith("Exercise 22:"));
        list().scrollBy(0, 20000);
        awaitReplies();
        assertEquals(22, list().getAdapter().getItemCount());

        // twenty works fill the first page exactly: the empty page after them keeps the list shown
        server.table("Works").remove(server.find("Works", "WorkId", "401"));
        server.table("Works").remove(server.find("Works", "WorkId", "402"));
        openTeacherClass(51);
        list().scrollBy(0, 20000);
        awaitReplies();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
    }

    /** PH2: from a student row, the student's works not yet handed in, titled with the student's name. */
    @Test
    public void studentsPendingWorks() {
        signIn("teacher");
        activity = launch(FragmentHolderActivity.class, holder().putExtra(X + "STUDENT_ID", 101)
                .putExtra(X + "name", "Aarav Sharma").putExtra("extra_activity_from", "Admin Student List"));
        assertEquals("Homework - Aarav Sharma", activity.getSupportActionBar().getTitle());
        // class 5 has 25 works, 6 of them handed in by Aarav, the first (401) among them
        assertEquals(19, list().getAdapter().getItemCount());
        assertTrue(rowText(0).startsWith("Exercise 2:"));
    }

    /** PH3: works handed in as JSON are shown as they are, without asking the server. */
    @Test
    public void showsWorksHandedInAsJson() {
        signIn("teacher");
        JsonArray works = new JsonArray();
        for (JsonElement e : server.table("Works")) {
            if (e.getAsJsonObject().get("WorkId").getAsInt() >= 425) works.add(e);
        }
        activity = launch(FragmentHolderActivity.class, holder().putExtra(X + "JSON", works.toString()));
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        assertTrue(rowText(1).startsWith("Exercise 26:"));
    }

    /** PH4: a work opens its details (deletable, dated for the user); a change there reloads the list. */
    @Test
    public void opensAWorkAndReloadsAfter() {
        signIn("teacher");
        openTeacherClass(51);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(422, details.getIntExtra(X + "WORK_ID", 0));
        assertEquals("Dec 07, 2026", details.getStringExtra(X + "DATE"));
        assertEquals("PreviousHomeworkFragment", details.getStringExtra(X + "CALL_FROM"));
        assertEquals("21", details.getStringExtra(X + "TEACHER_ID"));
        assertTrue(details.getBooleanExtra(X + "is_delete", false));

        server.table("Works").remove(server.find("Works", "WorkId", "422"));
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null);
        awaitReplies();
        assertEquals(20, list().getAdapter().getItemCount());
        assertTrue(rowText(0).startsWith("Exercise 21:"));
    }

    /** PH5: an admin's + opens the new-homework screen for the class; a teacher has no +. */
    @Test
    public void plusOpensNewHomework() {
        signIn("admin");
        openTeacherClass(51);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(2));
        shadowOf(activity).clickMenuItem(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NewHomeworkFragment.TAG, started.getStringExtra(X + "frag_tag"));
        assertEquals(51, started.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("5-A", started.getStringExtra(X + "CLASS_NAME"));

        signIn("teacher");
        openTeacherClass(51);
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(2));
    }

    /** PH6: the info sheet explains the work types and, except for parents, the approval states. */
    @Test
    public void infoSheet() {
        signIn("teacher");
        openTeacherClass(51);
        assertEquals(List.of("Homework", "Test", "Assignment", "Save to Calender", "Pending for approval", "Approved", "Not Approved"), sheetTitles());

        signIn("parent");
        openTeacherClass(51);
        assertEquals(List.of("Homework", "Test", "Assignment", "Save to Calender"), sheetTitles());
    }

    private List<String> sheetTitles() {
        shadowOf(activity).clickMenuItem(1);
        awaitReplies();
        List<String> titles = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof OptionsBottomSheet)) continue;
            ViewGroup options = f.getView().findViewById(R.id.options_list);
            for (int i = 0; i < options.getChildCount(); i++) {
                titles.add(((TextView) options.getChildAt(i).findViewById(R.id.option_title)).getText().toString());
            }
        }
        return titles;
    }

    /** A class without works shows "Work not found."; a failed reply shows its message; no network is told. */
    @Test
    public void emptyFailedAndNoNetwork() {
        signIn("teacher");
        openTeacherClass(55);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        assertEquals("Work not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());

        // a reply that comes after the screen was left changes nothing
        leaveBeforeReplies(FragmentHolderActivity.class, holder().putExtra(X + "TEACHER_CLASS_ID", 51), "api/GetPreviousWorks");
        leaveBeforeReplies(FragmentHolderActivity.class, holder().putExtra(X + "STUDENT_ID", 101)
                .putExtra("extra_activity_from", "Admin Student List"), "api/GetDayReport");

        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        openTeacherClass(51);
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        openTeacherClass(51);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
