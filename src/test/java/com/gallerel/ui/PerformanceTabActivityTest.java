/*
 * Robolectric tests of the subject performance screen, a two-tab pager whose pages each get the
 * test results as a JSON array string under EXTRA_RESULTS in their arguments. The testIds helper
 * parses those arguments and joins the TestId values with commas, so each check compares a comma
 * list with rows of the fake server's Tests table. Tests vary the caller, the TYPE extra, the
 * signed-in role and the network, and drive the add item and its result.
 */
package com.gallerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gallerel.AppTest;
import com.gallerel.Fragment.CopyOfTestDetailFragment;
import com.gallerel.Fragment.TestSubjectDetailFragment;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PerformanceTabActivityTest extends AppTest {

    private static final String K = "MountCarmelGarshankar.intent.extra.";

    /** The extras the timetables send for a subject of a class (TimeTableActivity, AllTeacherTimeTableFragment). */
    private static Intent fromTimetable(String classId, String subjectId, String subject) {
        // The class and subject ids are sent as strings, and the add-test screen gets them back as
        // strings.
        return new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra(K + "SUBJECT", subject).putExtra(K + "CLASS_NAME", "5 A").putExtra(K + "CLASS_ID", classId)
                .putExtra(K + "SUBID", subjectId).putExtra("extra_activity_from", "teacherPerformance");
    }

    /** The page of the given type the pager holds. */
    private static Fragment page(PerformanceTabActivity activity, Class<? extends Fragment> type) {
        // Searches the activity's fragment manager for the first fragment of that type; it fails
        // the test if none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static android.view.Menu menu(PerformanceTabActivity activity) {
        // The toolbar's own menu, where the add item with id 1 lives.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** The test ids in the results the page was given. */
    private static String testIds(Fragment page) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : JsonParser.parseString(page.getArguments().getString(AppUtils.EXTRA_RESULTS)).getAsJsonArray()) {
            // The ids keep the order of the array the page was given, comma-separated with no
            // leading comma.
            ids.append(ids.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("TestId").getAsInt());
        }
        return ids.toString();
    }

    /** PT1: a teacher's class results of the subject go to both pages, the other tests or the term tests. */
    @Test
    public void classResultsOfTheSubject() {
        signIn("teacher");
        PerformanceTabActivity activity = launch(PerformanceTabActivity.class, fromTimetable("5", "1", "Mathematics"));
        assertEquals("Mathematics", activity.getSupportActionBar().getTitle());
        // Without TYPE, the class's tests of subject 1 are 701, 702 and 703, and both pages
        // receive the same array.
        assertEquals("701,702,703", testIds(page(activity, TestSubjectDetailFragment.class)));
        assertEquals("701,702,703", testIds(page(activity, CopyOfTestDetailFragment.class)));
        // The class id reaches the page as the same string it was sent as.
        assertEquals("5", page(activity, TestSubjectDetailFragment.class).getArguments().getString(K + "CLASS_ID"));

        // TYPE Term switches to the term tests 704 and 705 of the same class and subject.
        activity = launch(PerformanceTabActivity.class, fromTimetable("5", "1", "Mathematics").putExtra(K + "TYPE", "Term"));
        assertEquals("704,705", testIds(page(activity, TestSubjectDetailFragment.class)));
    }

    /** PT2: a parent sees their child's term tests of the subject, with no add item; a teacher those of the student named. */
    @Test
    public void oneStudentsTermTests() {
        signIn("parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformanceTabActivity.class)
                .putExtra(K + "SUBJECT", "Mathematics").putExtra(K + "SUBID", "1").putExtra(K + "TYPE", "Term")
                .putExtra("extra_activity_from", "ParentPerformance");
        // A parent without STUDENT_ID gets only the child's term test 704, and no add item.
        PerformanceTabActivity activity = launch(PerformanceTabActivity.class, intent);
        assertEquals("704", testIds(page(activity, TestSubjectDetailFragment.class)));
        assertNull(menu(activity).findItem(1));
        // a caller that names no screen gets the child's tests too
        Intent unnamed = new Intent(intent);
        // With the source name removed the result is still 704, so an unnamed caller is served
        // like the parent route.
        unnamed.removeExtra("extra_activity_from");
        assertEquals("704", testIds(page(launch(PerformanceTabActivity.class, unnamed), TestSubjectDetailFragment.class)));

        signIn("teacher");
        // The same intent with STUDENT_ID 102 and the StudentPerformance source, sent by a
        // teacher, yields that student's term test 705.
        activity = launch(PerformanceTabActivity.class, intent.putExtra(K + "STUDENT_ID", "102").putExtra("extra_activity_from", "StudentPerformance"));
        assertEquals("705", testIds(page(activity, TestSubjectDetailFragment.class)));

        // a test added for the subject reloads the student's tests, not the class's
        JsonObject added = server.find("Tests", "TestId", "705").deepCopy();
        added.addProperty("TestId", 709);
        server.table("Tests").add(added);
        shadowOf(activity).clickMenuItem(1);
        // The result goes back to the intent the add item started; the reload keeps the student
        // filter, giving 705 and then 709.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitReplies();
        assertEquals("705,709", testIds(page(activity, TestSubjectDetailFragment.class)));
    }

    /** PT3: the add item opens the add-test screen for the class and subject; a test added there shows on return, on the list tab. The tabs switch list and chart. */
    @Test
    public void addTestReloadsAndTabsSwitch() {
        signIn("teacher");
        PerformanceTabActivity activity = launch(PerformanceTabActivity.class, fromTimetable("5", "1", "Mathematics"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Tab 1 is the chart, and selecting it moves the pager to item 1.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        assertNotNull(menu(activity).findItem(1));
        shadowOf(activity).clickMenuItem(1);
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTestActivity.class.getName(), add.intent.getComponent().getClassName());
        // Started for a result with request code 101, carrying the class, subject id and subject
        // name as strings.
        assertEquals(101, add.requestCode);
        assertEquals("5", add.intent.getStringExtra(K + "CLASS_ID"));
        assertEquals("1", add.intent.getStringExtra(K + "SUBID"));
        assertEquals("Mathematics", add.intent.getStringExtra(K + "SUBJECT"));

        // A copy of 703 with a new id and another student still belongs to the class and subject,
        // so the class query returns it.
        JsonObject added = server.find("Tests", "TestId", "703").deepCopy();
        added.addProperty("TestId", 708);
        added.addProperty("StudentId", 104);
        server.table("Tests").add(added);
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null);
        // After the result the pager is back on tab 0, the list, and 708 follows the three earlier
        // tests.
        awaitReplies();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("701,702,703,708", testIds(page(activity, TestSubjectDetailFragment.class)));
    }

    /** Offline the pages get the results the caller passed, and the user is told; an unknown school is told. */
    @Test
    public void offlineAndFailures() {
        signIn("teacher");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline before launch with one result passed in: the pages receive exactly the array
        // from EXTRA_RESULTS, here 702.
        shadowOf(cm).setActiveNetworkInfo(null);
        JsonArray passed = new JsonArray();
        passed.add(server.find("Tests", "TestId", "702"));
        PerformanceTabActivity activity = launch(PerformanceTabActivity.class, fromTimetable("5", "1", "Mathematics").putExtra(AppUtils.EXTRA_RESULTS, passed.toString()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals("702", testIds(page(activity, TestSubjectDetailFragment.class)));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, another database name brings the server's failure message as a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        launch(PerformanceTabActivity.class, fromTimetable("5", "1", "Mathematics"));
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
    }
}
