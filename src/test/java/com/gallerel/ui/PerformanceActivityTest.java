/*
 * Robolectric tests of the one-student performance screen, opened with the student id, class id
 * and name that a student row sends. The tests check the title, the test rows with subject and
 * marks, and the header bar. They also check what the screen shows when there are no tests, when a
 * reply fails and when there is no network.
 */
package com.gallerel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PerformanceActivityTest extends AppTest {

    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** Opened as a student row's "Performance" option opens it. */
    private PerformanceActivity open(int studentId, String name) {
        // STUDENT_ID and CLASS_ID are sent as ints, and the name becomes part of the title.
        return launch(PerformanceActivity.class, new Intent(RuntimeEnvironment.getApplication(), PerformanceActivity.class)
                .putExtra(X + "STUDENT_ID", studentId).putExtra(X + "CLASS_ID", 5)
                .putExtra("extra_activity_from", "ParentPerformance").putExtra(X + "CLASS_NAME", name));
    }

    private static String cell(RecyclerView list, int row, int id) {
        // Reads the TextView text inside the holder at that adapter position.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** PA1: the student's tests in every subject, with the marks, under the header. */
    @Test
    public void listsTheStudentsTests() {
        signIn("teacher");
        PerformanceActivity activity = open(101, "Aarav Sharma");
        assertEquals("Performance - Aarav Sharma", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // Student 101 has two tests, and marks show as obtained over total.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mathematics", cell(list, 0, R.id.txtTestSubject));
        assertEquals("18 / 20", cell(list, 0, R.id.txtTestMarks));
        assertEquals("English", cell(list, 1, R.id.txtTestSubject));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headerbar).getVisibility());
    }

    /** No tests show the no-record view; a failed reply shows its message; no network is told. */
    @Test
    public void noTestsFailedReplyAndNoNetwork() {
        signIn("teacher");
        // Student 103 has no tests: the no-record view shows with its test-specific text, and the
        // header bar is hidden.
        PerformanceActivity activity = open(103, "Kabir Singh");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.headerbar).getVisibility());
        assertEquals("No test result found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());

        // From here on the other database name stays set, so the next open toasts the server's
        // failure message.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        open(101, "Aarav Sharma");
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline comes last, and the no-network toast replaces the earlier one.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(101, "Aarav Sharma");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
