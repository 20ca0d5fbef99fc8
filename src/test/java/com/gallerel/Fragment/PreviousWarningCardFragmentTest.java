/*
 * Drives the card list shown in the fragment holder through Robolectric. It checks which cards
 * each signed-in role sees, what intent a tapped card or the add item starts, that a card added on
 * the server appears once the new-card screen returns, and how an empty list, an unknown school
 * setting and a missing network are reported. A screen is reached either as a user would, through
 * the notification list or a push detail screen, or directly with a hand-built intent. Either way
 * the launched activity lands in one field that the list helpers read, so each check needs open or
 * openFromNotification to have run first in the same test.
 */
package com.gallerel.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.model.StudentRecord;
import com.gallerel.model.WarningCard;
import com.gallerel.ui.FragmentHolderActivity;
import com.gallerel.ui.NotificationActivity;
import com.gallerel.ui.NotificationDetailActivity;
import com.gallerel.ui.WarningCardDetailActivity;
import com.gallerel.utils.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviousWarningCardFragmentTest extends AppTest {

    /**
     * Prefix of every intent extra key the screens read and write; each key in these tests is this
     * prefix followed by a name such as frag_tag or card_type.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * The screen opened most recently; list and rows always read from it, so opening another
     * screen changes what every later assertion inspects.
     */
    private FragmentHolderActivity activity;

    /** Taps the newest notification and opens the cards screen it starts. */
    private void openFromNotification(String login) {
        // The role is set before the notification list is launched, because the cards that end up
        // listed differ per role, as cardsForTheCaller shows for teacher and parent.
        signIn(login);
        NotificationActivity notifications = launch(NotificationActivity.class);
        RecyclerView recycler = notifications.findViewById(R.id.recyclerNotification);
        // Under Robolectric the click only records the intent to start the next screen, so replies
        // are awaited and the recorded intent is then launched to get a real, populated card
        // screen.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitReplies();
        activity = launch(FragmentHolderActivity.class, shadowOf(notifications).getNextStartedActivity());
    }

    private void open(Intent extras) {
        // frag_tag picks the card list fragment; the caller's extras are merged after it, so they
        // supply STUDENT_ID, card_type, CALL_FROM and similar, and a frag_tag among them would
        // replace this one.
        activity = launch(FragmentHolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", PreviousWarningCardFragment.TAG).putExtras(extras));
    }

    private RecyclerView list() {
        RecyclerView recycler = activity.findViewById(R.id.recyclerPreviousWork);
        // The list is measured and laid out at a fixed 480 by 4000 pixels so view holders are
        // bound for every row; without a layout pass findViewHolderForAdapterPosition returns
        // null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler;
    }

    /**
     * Reads the text of the view with the given id from each row in adapter order, so a test can
     * compare whole columns, for example every title, in one assertion.
     */
    private List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** WC1: a teacher's warning cards, a parent's child's appreciation cards, and a student's cards from a push. */
    @Test
    public void cardsForTheCaller() {
        openFromNotification("teacher");
        assertEquals("Warning Cards", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Late to class", "Homework not done"), rows(R.id.txtCardTitle));
        // For a teacher the subtitle is the student with the class in brackets; for a parent it is
        // "By" and the issuing teacher, so the subtitle format depends on the role.
        assertEquals(List.of("Diya Patel (5 A)", "Aarav Sharma (5 A)"), rows(R.id.txtCardSubtitle));

        openFromNotification("parent");
        assertEquals("Appreciation Cards", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Science fair winner", "Best reader"), rows(R.id.txtCardTitle));
        assertEquals(List.of("By Ravi Kumar", "By Sunita Rao"), rows(R.id.txtCardSubtitle));

        // A push for a parent's warning card carries the notice type and the student id; the
        // detail screen forwards to the card list, which lists the single card of student 102.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra(AppUtils.NOTICE_TYPE, "WCardParent").putExtra(AppUtils.STUDENT_ID, "102");
        // setup() runs create, start and resume, so the forward to the card list has already been
        // recorded when getNextStartedActivity reads it.
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();
        activity = launch(FragmentHolderActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals(List.of("Late to class"), rows(R.id.txtCardTitle));
    }

    /** WC2: a card opens its details with the card, its kind and the caller. */
    @Test
    public void opensACard() {
        openFromNotification("teacher");
        // Position 1 is "Homework not done", the second card, so finding that title in the
        // parcelled card shows the tapped row's own card is sent, not the first one.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningCardDetailActivity.class.getName(), started.getComponent().getClassName());
        WarningCard card = started.getParcelableExtra(X + "diary_item");
        assertEquals("Homework not done", card.getTitle());
        // The kind is the warning kind W because the teacher reached this list as Warning Cards,
        // and CALL_FROM names the role that opened it.
        assertEquals("W", started.getStringExtra(X + "card_type"));
        assertEquals("Teacher", started.getStringExtra(X + "CALL_FROM"));
    }

    /** WC3: on a student's cards an admin's + opens the new-card screen for that student; a teacher has no +. */
    @Test
    public void addsACard() {
        signIn("admin");
        Intent student = new Intent().putExtra(X + "STUDENT_ID", "101").putExtra(X + "card_type", "W").putExtra(X + "CALL_FROM", "Student");
        open(student);
        // Menu item id 1 is the add action; findItem returns null when it is absent, which the
        // teacher half of this test relies on.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
        shadowOf(activity).clickMenuItem(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NewWarningCardFragment.TAG, started.getStringExtra(X + "frag_tag"));
        assertEquals("101", started.getStringExtra(X + "STUDENT_ID"));
        assertEquals("W", started.getStringExtra(X + "card_type"));
        assertEquals("Student", started.getStringExtra(X + "CALL_FROM"));
        // IS_FINISH is sent as true; a missing extra would read as false through the default
        // passed here.
        assertTrue(started.getBooleanExtra(X + "IS_FINISH", false));

        signIn("teacher");
        // The same extras as the admin case, so only the signed-in role differs between the two
        // screens.
        open(student);
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1));
    }

    /** WC4: a card added on the new-card screen shows when it returns. */
    @Test
    public void reloadsAfterAdding() {
        signIn("admin");
        open(new Intent().putExtra(X + "STUDENT_ID", "101").putExtra(X + "card_type", "W").putExtra(X + "CALL_FROM", "Student"));
        // Student 101 starts with one warning card, so a second row after the result can only come
        // from a reload.
        assertEquals(1, list().getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(1);
        Intent newCard = shadowOf(activity).getNextStartedActivity();
        // The card goes straight into the server's table while the new-card screen is merely
        // recorded, so it can reach the list only through the reload that the result triggers.
        server.table("WarningCards").add(JsonParser.parseString("{\"CardId\": 506, \"CardType\": \"W\", \"StudentId\": 101, \"TeacherId\": 22,"
                + " \"Title\": \"Talking in class\", \"Description\": \"Talked through the English test.\", \"IssueDate\": \"Dec 18, 2026\"}"));
        // RESULT_OK with no data intent is enough to make the list ask the server again.
        shadowOf(activity).receiveResult(newCard, Activity.RESULT_OK, null);
        awaitReplies();
        // The new card is listed above the existing one.
        assertEquals(List.of("Talking in class", "Homework not done"), rows(R.id.txtCardTitle));
    }

    /** A card screen for issuing shows the student and the teacher's cards for them; none shows "No card issued."; failures are told. */
    @Test
    public void issuedEmptyAndFailures() {
        signIn("teacher");
        JsonObject record = JsonParser.parseString("{\"StudentId\": 101, \"Name\": \"Aarav Sharma\", \"ClassName\": \"5 A\", \"AdmissionNo\": \"A101\"}").getAsJsonObject();
        // The record is built from JSON with Gson so it can be sent as the diary_item extra; with
        // CALL_FROM IssueStudentCard the student header is shown and only teacher 21's A cards for
        // this student are listed, one row.
        StudentRecord student = new com.google.gson.Gson().fromJson(record, StudentRecord.class);
        open(new Intent().putExtra(X + "diary_item", student).putExtra(X + "TEACHER_ID", "21").putExtra(X + "card_type", "A").putExtra(X + "CALL_FROM", "IssueStudentCard"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutStudentDetail).getVisibility());
        assertEquals("Aarav Sharma", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals(List.of("Science fair winner"), rows(R.id.txtCardTitle));

        // Teacher 23 has no cards, so the list is replaced by the no-record layout and its text.
        open(new Intent().putExtra(X + "TEACHER_ID", "23").putExtra(X + "card_type", "W").putExtra(X + "CALL_FROM", "Teacher"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("No card issued.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());

        // a reply that comes after the screen was left changes nothing
        leaveBeforeReplies(FragmentHolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", PreviousWarningCardFragment.TAG).putExtra(X + "TEACHER_ID", "21").putExtra(X + "CALL_FROM", "Teacher"),
                "api/GetWarningCardsForTeacher");

        // commit() writes the DbCon change at once, so the very next open already sends the other
        // database name and gets the Unknown school reply as a toast, leaving the list with zero
        // rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("DbCon", "other_db").commit();
        open(new Intent().putExtra(X + "TEACHER_ID", "21").putExtra(X + "CALL_FROM", "Teacher"));
        assertEquals("Unknown school", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen does not load at all and shows the no_network string
        // as a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(new Intent().putExtra(X + "TEACHER_ID", "21").putExtra(X + "CALL_FROM", "Teacher"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
