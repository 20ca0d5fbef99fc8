/*
 * Robolectric tests for WorkSeenActivity, opened with an ID and a CALL_FROM extra as the details
 * screen puts them. For a work it splits the class into students who submitted (with seen and
 * submitted times), who only saw it, and who did not see it. With "OnlineSchedule" the same
 * sections become attendee and non-attendee lists with the title changed. A submitted row opens
 * that student's submission for a result; coming back with RESULT_OK reloads the lists from the
 * server. The last test covers the server's not-found messages and the offline case, where nothing
 * is requested.
 */
package com.gallerel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WorkSeenActivityTest extends AppTest {

    /**
     * Must match the extra prefix the activity reads, the same one used by the details tests.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** What the details screen's seen item puts (ID, CALL_FROM); "OnlineSchedule" for a schedule's attendees. */
    private WorkSeenActivity open(int id, String callFrom) {
        return launch(WorkSeenActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkSeenActivity.class)
                .putExtra(X + "ID", id).putExtra(X + "CALL_FROM", callFrom));
    }

    private static LinearLayout section(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads a text field of the index-th row in a section; the row must contain a TextView with
     * that id.
     */
    private static String row(LinearLayout section, int index, int id) {
        return ((TextView) section.getChildAt(index).findViewById(id)).getText().toString();
    }

    /** WS1: class 5's students split into submitted (with times), seen, and not seen. */
    @Test
    public void ws1_seenAndSubmitted() {
        signIn("teacher");
        // Work 401 splits into one submitted, one seen and four unseen students, as the counts
        // below show.
        WorkSeenActivity activity = open(401, "PreviousHomeworkFragment");
        assertEquals("Work Seen Detail", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtWorkSubmittedBy).getVisibility());
        LinearLayout submitted = section(activity, R.id.layoutWorkSubmittedBy);
        assertEquals(1, submitted.getChildCount());
        assertEquals("Aarav Sharma", row(submitted, 0, R.id.txtName));
        // The label and time are one string, so the format "Seen at : MMM dd yyyy h:mma" is
        // checked as a whole.
        assertEquals("Seen at : Dec 01 2026 6:30PM", row(submitted, 0, R.id.txtSeenAt));
        assertEquals("Submitted on : Dec 02 2026 8:10PM", row(submitted, 0, R.id.txtSubmittedOn));
        LinearLayout seen = section(activity, R.id.layoutSeenBy);
        assertEquals(1, seen.getChildCount());
        assertEquals("Diya Patel", row(seen, 0, R.id.txtName));
        assertEquals("Seen at : Dec 02 2026 7:45AM", row(seen, 0, R.id.txtSeenAt));
        assertEquals(4, section(activity, R.id.layoutNotSeen).getChildCount());
    }

    /** WS2: an online schedule lists who attended, with the time, and who did not. */
    @Test
    public void ws2_scheduleAttendees() {
        signIn("teacher");
        // Schedule 901 reuses the seen section for attendees, with each name followed by the
        // attendance time in parentheses.
        WorkSeenActivity activity = open(901, "OnlineSchedule");
        assertEquals("Attendees List", activity.getSupportActionBar().getTitle());
        assertEquals("Non Attendees List", ((TextView) activity.findViewById(R.id.txtNotSeen)).getText().toString());
        LinearLayout attended = section(activity, R.id.layoutSeenBy);
        assertEquals(2, attended.getChildCount());
        assertEquals("Aarav Sharma(Dec 05 2026 10:02AM)", row(attended, 0, R.id.txtName));
        assertEquals("Kabir Singh(Dec 05 2026 10:05AM)", row(attended, 1, R.id.txtName));
        assertEquals(4, section(activity, R.id.layoutNotSeen).getChildCount());
    }

    /** WS3: a submitted row opens the student's submission; coming back with a change reloads the lists. */
    @Test
    public void ws3_openSubmissionThenReload() {
        signIn("teacher");
        WorkSeenActivity activity = open(401, "PreviousHomeworkFragment");
        section(activity, R.id.layoutWorkSubmittedBy).getChildAt(0).findViewById(R.id.imgHomework).performClick();
        // The row starts the submission screen for a result, carrying the work id and the student
        // id 101.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SubmitHomeworkActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(401, opened.intent.getIntExtra(X + "WORK_ID", 0));
        assertEquals(101, opened.intent.getIntExtra(X + "STUDENT_ID", 0));

        // meanwhile Diya's homework comes in
        server.find("Works", "WorkId", "401").getAsJsonArray("SubmittedBy").add(102);
        server.table("Submissions").add(JsonParser.parseString("{\"WorkId\": 401, \"StudentId\": 102, \"SubmittedOn\": \"Dec 03 2026 07:00AM\"}"));
        // A RESULT_OK coming back is what triggers the reload; awaitReplies lets the new lists
        // arrive before counting.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        awaitReplies();
        // Student 102 moves from seen to submitted, so the submitted count becomes 2, the seen
        // section empties and the unseen count stays at 4.
        assertEquals(2, section(activity, R.id.layoutWorkSubmittedBy).getChildCount());
        assertEquals(0, section(activity, R.id.layoutSeenBy).getChildCount());
        assertEquals(4, section(activity, R.id.layoutNotSeen).getChildCount());
    }

    /** A work or schedule the server no longer has shows its word; offline nothing is asked. */
    @Test
    public void failuresAreShown() {
        signIn("teacher");
        // Work 499 does not exist, so the server's message is shown as a toast.
        open(499, "Work");
        assertEquals("Work not found", ShadowToast.getTextOfLatestToast());
        // Removing the schedule row makes the same lookup that worked in ws2 fail with "Schedule
        // not found".
        server.table("OnlineSchedules").remove(server.find("OnlineSchedules", "ScheduleId", "901"));
        open(901, "OnlineSchedule");
        assertEquals("Schedule not found", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WorkSeenActivity offline = open(401, "PreviousHomeworkFragment");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // Offline no request is made, so even the unseen section stays empty.
        assertEquals(0, section(offline, R.id.layoutNotSeen).getChildCount());
    }
}
