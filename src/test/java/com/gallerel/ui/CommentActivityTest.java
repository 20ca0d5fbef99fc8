/*
 * Robolectric tests for CommentActivity, run against the fake `server` that AppTest provides. Each
 * test calls `signIn` to pick the user and `open` to launch the screen with the extras a caller
 * would send. The helpers then find rows and replies in the RecyclerView, or press dialog buttons
 * and the send button, and call `awaitReplies` before anything is read. Results are checked on two
 * sides: what the UI shows, and what the server's Comments table holds afterwards (through
 * `stored` and `server.find`). The tests cover listing and refreshing comments, posting, deleting
 * and replying, the edit intents, the info menu item, and the empty, refused and offline cases.
 */
package com.gallerel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every comment of a list is laid out. */
@Config(qualifiers = "h1600dp")
public class CommentActivityTest extends AppTest {

    /**
     * Prefix for every extra key, used both when building intents here and when reading the
     * intents the activity starts; a key without it would reach the activity as a missing extra,
     * and the activity would fall back to its defaults.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** What the details screen's comment item puts: its CALL_FROM, the item's id, the list's teacher id, is_admin. */
    private CommentActivity open(String callFrom, int id) {
        // WORK_ID is put as an int but TEACHER_ID as a String, matching what the reply intents are
        // later asserted to carry (for example "21" read back with getStringExtra).
        return launch(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(X + "CALL_FROM", callFrom).putExtra(X + "WORK_ID", id)
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "is_admin", false));
    }

    private static RecyclerView list(CommentActivity activity) {
        return activity.findViewById(R.id.RecyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound, so asking
     * for a row beyond those laid out fails with a NullPointerException rather than a clean
     * assertion.
     */
    private static View row(CommentActivity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only the first reply under a comment is reachable here; a comment with no replies has no
     * child 0, and the later `findViewById` on it throws.
     */
    private static View reply(CommentActivity activity, int position) {
        return ((LinearLayout) row(activity, position).findViewById(R.id.layoutReplies)).getChildAt(0);
    }

    /**
     * Must follow a click that just showed a confirmation; otherwise the latest dialog is an older
     * one, or null, and the wrong button, or nothing, gets pressed.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        awaitReplies();
    }

    /**
     * Counts from the server's table, not the list, so it sees comments the signed-in user cannot
     * see: in cm2 the parent's list shows 2 rows while `stored("work", 401)` is 3.
     */
    private int stored(String commentOn, int id) {
        int n = 0;
        for (JsonElement e : server.table("Comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("CommentOn").getAsString().equals(commentOn) && c.get("ItemId").getAsInt() == id) n++;
        }
        return n;
    }

    /**
     * Typing and pressing send follow the same path as a user, so the activity's own empty-text
     * check runs before any request is sent.
     */
    private static void post(CommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text_add_comment)).setText(text);
        activity.findViewById(R.id.imgAddComment).performClick();
        awaitReplies();
    }

    /** CM1: the teacher sees the work's comments (a parent's private one too) with their replies; pulling down reloads. */
    @Test
    public void cm1_listAndRefresh() throws Exception {
        signIn("teacher");
        CommentActivity activity = open("PreviousHomeworkFragment", 401);
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row(activity, 0), R.id.txtName));
        assertEquals("Dec 01, 2026  09:15AM", text(row(activity, 0), R.id.txtDate));
        assertEquals("Noted, thank you.", text(reply(activity, 0), R.id.txtReplyComment));
        assertEquals("Diya was unwell today.", text(row(activity, 2), R.id.txtComment));

        // A copy of comment 3 under the new Id 9 makes the server hold one more comment, so a
        // reload should raise the count from 3 to 4.
        JsonObject more = server.find("Comments", "Id", "3").deepCopy();
        more.addProperty("Id", 9);
        server.table("Comments").add(more);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        // `setRefreshing(true)` only shows the spinner and never calls the listener, so the
        // private listener is read by reflection and invoked as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        awaitReplies();
        assertEquals(4, list(activity).getAdapter().getItemCount());
        // The spinner was switched on by hand, so this proves the activity clears it once the
        // reload reply arrives.
        assertFalse(swipe.isRefreshing());
    }

    /** CM2: a parent posts a comment kept private; an empty text is refused before asking the server. */
    @Test
    public void cm2_postComment() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // Three spaces are refused like empty text, so the text is trimmed before the check; the
        // server count staying at 3 shows no post was sent.
        post(activity, "   ");
        assertEquals("Please enter the comment.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("work", 401));

        ((CheckBox) activity.findViewById(R.id.chkIsPublic)).setChecked(false);
        post(activity, "Thank you, we will check.");
        // The fake table appends new comments, so its last element is the one just posted.
        JsonObject posted = server.table("Comments").get(server.table("Comments").size() - 1).getAsJsonObject();
        assertEquals("Thank you, we will check.", posted.get("CommentText").getAsString());
        assertFalse(posted.get("IsPublic").getAsBoolean());
        assertEquals("Meena Sharma", posted.getAsJsonObject("UserDetails").get("Name").getAsString());
        // The parent's list grows from 2 to 3, and the input is cleared only on success (compare
        // noCommentsAndRefusedPost, where a refused post keeps the text).
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_text_add_comment)).getText().toString());
    }

    /** CM3: the parent deletes their own comment after confirming; the teacher's comment offers no delete to them. */
    @Test
    public void cm3_deleteComment() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        // Row 0 is the teacher's comment, so the parent gets no delete there; row 1 is the
        // parent's own comment, Id 3.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.textDeleteComment).getVisibility());
        row(activity, 1).findViewById(R.id.textDeleteComment).performClick();
        // Cancelling sends nothing, so the server still holds all 3 comments on this work.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, stored("work", 401));
        row(activity, 1).findViewById(R.id.textDeleteComment).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("Comments", "Id", "3"));
        // After the deletion the parent's list drops from 2 rows to 1.
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    /** CM4: reply opens the reply screen with the comment and the writer's identity rules. */
    @Test
    public void cm4_reply() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        row(activity, 0).findViewById(R.id.textReplyComment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        // The default passed is false, so a true result proves the activity put the flag rather
        // than left it out.
        assertTrue(started.getBooleanExtra(X + "comment_from", false));
        assertEquals("1", started.getStringExtra(X + "ID"));
        assertEquals("Ravi Kumar", started.getStringExtra(X + "name"));
        assertEquals("Please show your working for each question.", started.getStringExtra(X + "comment_name"));
        assertEquals(server.baseUrl() + "Pics/GS01/21.png", started.getStringExtra(AppUtils.EXTRA_PHOTO_PATH));
        // The caller sent "Homework", but the reply screen gets "work", the same CommentOn value
        // the Comments table stores and that `stored` filters on.
        assertEquals("work", started.getStringExtra(X + "CALL_FROM"));
        assertEquals("school_db", started.getStringExtra(X + "dbcon"));
        assertEquals("21", started.getStringExtra(X + "TEACHER_ID"));
    }

    /** CM5: edit of the parent's own comment opens the reply screen as an edit. */
    @Test
    public void cm5_editComment() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        row(activity, 1).findViewById(R.id.textUpdateComment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        // The default here is true, so reading false proves an edit puts comment_from explicitly
        // as false, the opposite of a reply in cm4.
        assertFalse(started.getBooleanExtra(X + "comment_from", true));
        assertEquals("3", started.getStringExtra(X + "ID"));
        assertEquals("Is it page 10 or page 11?", started.getStringExtra(X + "comment_name"));
    }

    /** CM6: the parent deletes their reply after confirming. */
    @Test
    public void cm6_deleteReply() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        reply(activity, 0).findViewById(R.id.textDeleteCommentRep).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Comment deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Deleting the reply empties the Replies array inside comment 1 on the server, and the row
        // then hides its replies layout.
        assertEquals(0, server.find("Comments", "Id", "1").getAsJsonArray("Replies").size());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.layoutReplies).getVisibility());
    }

    /** CM7: edit of the parent's reply opens the reply screen for that reply. */
    @Test
    public void cm7_editReply() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        reply(activity, 0).findViewById(R.id.textEditCommentRep).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        // An edit of a reply is marked by is_subcomment, and ID is the reply's own id ("2"), not
        // that of the comment it belongs to.
        assertTrue(started.getBooleanExtra(X + "is_subcomment", false));
        assertEquals("2", started.getStringExtra(X + "ID"));
        assertEquals("Meena Sharma", started.getStringExtra(X + "name"));
        assertEquals("Noted, thank you.", started.getStringExtra(X + "comment_name"));
    }

    /** CM8: opened from a comment (comment_from), the info item opens the notice view with the class. */
    @Test
    public void cm8_infoItem() {
        signIn("parent");
        // No TEACHER_ID or is_admin here; CLASS_ID is the only extra besides the comment_from flag
        // that the notice view must get.
        CommentActivity activity = launch(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(X + "CALL_FROM", "Notice").putExtra(X + "WORK_ID", 331)
                .putExtra(X + "comment_from", true).putExtra(X + "CLASS_ID", "5"));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // Menu item id 1 is the info item.
        shadowOf(activity).clickMenuItem(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Notice", started.getStringExtra(X + "NOTICE_TYPE"));
        assertEquals("5", started.getStringExtra(X + "CLASS_ID"));
        // SUBID and STUDENT_ID were never put on the intent, so the activity takes them from
        // somewhere other than its caller's extras.
        assertEquals("1", started.getStringExtra(X + "SUBID"));
        assertEquals("101", started.getStringExtra(X + "STUDENT_ID"));

        // a caller that names no CALL_FROM gets the notice's comments too
        activity = launch(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra(X + "WORK_ID", 331).putExtra(X + "comment_from", true));
        // With no CALL_FROM the activity still loads notice 331's single comment.
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    /** A work without comments shows the empty view and refuses a post with the server's word, keeping the text. */
    @Test
    public void noCommentsAndRefusedPost() {
        signIn("teacher");
        CommentActivity activity = open("PreviousHomeworkFragment", 402);
        // With no comments, the empty view replaces the list rather than showing an empty list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoRecord).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
        post(activity, "Revise chapter 2.");
        // The server's refusal text is shown as-is, the typed text stays for a retry, and the
        // server gains no comment on work 402.
        assertEquals("Comments are not enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Revise chapter 2.", ((EditText) activity.findViewById(R.id.edit_text_add_comment)).getText().toString());
        assertEquals(0, stored("work", 402));
    }

    /** A comment deleted meanwhile is refused with the server's word; offline nothing is asked. */
    @Test
    public void failuresAreShown() {
        signIn("parent");
        CommentActivity activity = open("Homework", 401);
        // Comment 3 is removed on the server only, so the list still shows it and the delete
        // reaches a server that no longer has it.
        server.table("Comments").remove(server.find("Comments", "Id", "3"));
        row(activity, 1).findViewById(R.id.textDeleteComment).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Comment not found", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline for the launch that
        // follows.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommentActivity offline = open("Homework", 401);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // The adapter exists even though nothing was loaded, so `getAdapter()` is non-null and
        // reports 0 items.
        assertEquals(0, list(offline).getAdapter().getItemCount());
    }
}
