/*
 * Robolectric tests that start ViewDetailsActivity with the same extras its callers put and run it
 * against the stub school server. Those callers are the work lists, the notice lists and
 * notification taps. After each step the tests check the layout, the toolbar menu, the intents the
 * screen starts, toasts, files written to external storage, and the rows the server keeps. work(),
 * notice() and byId() build the launch intents from server rows, and text, shown, menuShows and
 * attachment read the resulting views. tap and confirm click and then let the main looper or
 * pending replies run, so each assertion sees the finished effect. installPdfViewer and offline
 * change the shadowed device so that file opening and the no-network paths can run.
 */
package com.gallerel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.model.WorkInfo;
import com.gallerel.stubs.SchoolServer;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewDetailsActivityTest extends AppTest {

    /**
     * Prefix for almost every extra key; only the AppUtils constants and "extra_entity_for" are
     * used without it, so it must match the prefix the activity reads.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** The extras the work lists put for a work of the server's (PreviousHomeworkFragment, HomeworkNoticeFragment "Homework", or the approval queue). */
    private Intent work(int id, String callFrom) {
        // The server row comes back as JSON and Gson maps it onto WorkInfo, so the getters below
        // give the values the app's own model would carry.
        WorkInfo w = new Gson().fromJson(server.find("Works", "WorkId", String.valueOf(id)), WorkInfo.class);
        // A work of type "Test" carries date and time, other types only the date; work 402 is a
        // Test, so vd1 expects "Dec 04 2026 10:00AM".
        String dates = w.getType().equalsIgnoreCase("Test") ? "MMM dd yyyy hh:mma" : "MMM dd, yyyy";
        // DATE and SELECTED_DATE are converted from the server's "MM/dd/yyyy HH:mm:ss" form into
        // display form before launch. TEACHER_ID is fixed at "21" and is_admin at false whoever is
        // signed in; vd10 checks that the "21" is passed on to the comments screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra(X + "TYPE", w.getType())
                .putExtra(X + "DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", w.getDate(), dates))
                .putExtra(X + "SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", w.getSelectedDate(), dates))
                .putExtra(X + "DESCRIPTION", w.getDescription()).putExtra(X + "SUBJECT", w.getSubject())
                .putExtra(X + "TEACHER", w.getTeacher()).putExtra(X + "CLASS_NAME", w.getClassName())
                .putExtra(X + "WORK_ID", w.getWorkId()).putExtra(X + "APPROVAL_STATUS", w.getApprovalStatus())
                .putExtra(X + "CALL_FROM", callFrom).putParcelableArrayListExtra(X + "IMAGES", w.getImages())
                .putExtra(X + "enable_comment", w.isEnableComment()).putExtra(X + "is_solution", w.isSolution())
                .putExtra(AppUtils.SOLUTION_FILE_NAME, w.getSolutionFileName())
                .putExtra(X + "TEACHER_ID", "21").putExtra(X + "is_admin", false);
        // Only the previous-homework list marks a work deletable; without this extra the delete
        // item stays hidden, as the read-only case of vd1 shows.
        if (callFrom.equals("PreviousHomeworkFragment")) intent.putExtra(X + "is_delete", true);
        // Only the student's list passes the submitted flag; for work 412 it is false, so vd14
        // sees the "Submit Homework " label.
        if (callFrom.equals("Homework")) intent.putExtra(X + "is_work_submitted", w.isSubmitted());
        // An empty video id leaves the extra out entirely, so the activity sees no video rather
        // than an empty one.
        if (!w.getYoutubeVideoId().isEmpty()) intent.putExtra(AppUtils.YOUTUBE_VIDEO_ID, w.getYoutubeVideoId());
        return intent;
    }

    /** The extras of a notice tap: PreviousNoticeFragment (deletable, APPROVAL_STATUS for admins) or HomeworkNoticeFragment (APPROVAL_STATUS for teachers). */
    private Intent notice(int id, boolean previousNotices) {
        // Notices are read as raw JSON rather than mapped to a model; Description, EntityFor and
        // EnableComment must exist on the row.
        JsonObject n = server.find("Notices", "NoticeId", String.valueOf(id));
        // Read when the intent is built, so the sign-in before it in each test decides the
        // approval extra; 0 if nothing is stored.
        int userType = RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getInt("UserType", 0);
        // CALL_FROM is "PreviousNoticeFragment" for both notice lists, and the id goes both as a
        // string item id and as an int WORK_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra(X + "TYPE", "NOTICE").putExtra(AppUtils.EXTRA_ITEM_ID, String.valueOf(id))
                .putExtra(X + "DESCRIPTION", n.get("Description").getAsString())
                .putExtra(X + "CALL_FROM", "PreviousNoticeFragment").putExtra("extra_entity_for", n.get("EntityFor").getAsString())
                .putExtra(X + "enable_comment", n.get("EnableComment").getAsBoolean()).putExtra(X + "is_solution", false)
                .putExtra(X + "is_admin", false).putExtra(X + "TEACHER_ID", "").putExtra(X + "WORK_ID", id);
        // Previous-notice list: deletable, with a boolean APPROVAL_STATUS that is true only for
        // user type 1.
        if (previousNotices) return intent.putExtra(X + "is_delete", true).putExtra(X + "APPROVAL_STATUS", userType == 1);
        // Other notice list: APPROVAL_STATUS true for user type 3, otherwise no approval extra at
        // all.
        return userType == 3 ? intent.putExtra(X + "APPROVAL_STATUS", true) : intent;
    }

    /** The extras NotificationActivity puts for a notice (CALL_FROM "Notice") or work ("Work") notification. */
    private static Intent byId(int id, String callFrom) {
        // Only id and caller are sent, so the activity must load everything else from the server
        // itself, as vd2, vd3, vd4 and vd6 check.
        return new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class).putExtra(X + "ID", id).putExtra(X + "CALL_FROM", callFrom);
    }

    /**
     * The id must name a TextView in the given tree, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, toolbar included.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE as set on the view.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * In these tests item 1 is delete, 2 comments and 3 the seen list, as vd9, vd10 and vd11 use
     * them.
     */
    private static boolean menuShows(ViewDetailsActivity activity, int item) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    /**
     * Clicks "Yes" on the most recent dialog, so call it right after the dialog appears;
     * awaitReplies then lets the resulting request finish before assertions.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitReplies();
    }

    /** A tap on a button; ButterKnife takes the next tap only after the main looper ran. */
    private static void tap(ViewDetailsActivity activity, int id) {
        // The click alone does not finish the handling; idling the looper lets queued work run so
        // a later tap in the same test is taken.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each child of linearImage is a group whose first child is the clickable thumbnail. For work
     * 415, index 0 is the png, 1 the pdf, 2 the audio and 3 the upper-case PDF.
     */
    private static View attachment(ViewDetailsActivity activity, int index) {
        // the thumbnail's id is its index in the list
        return ((ViewGroup) ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildAt(index)).getChildAt(0);
    }

    /**
     * Downloaded attachments and solutions are expected in this folder under external storage.
     */
    private static File local(String name) {
        return new File(Environment.getExternalStorageDirectory(), "MountCarmelGarshankar/" + name);
    }

    /** A PDF viewer on the device, so the screen has something to open a file with. */
    private static void installPdfViewer() throws Exception {
        // An activity made up for the test; it exists only in the shadow package manager.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.View");
        // Registering the activity alone is not enough to resolve a view intent; the filter below
        // gives it the action and type.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // With this filter, an ACTION_VIEW intent of type application/pdf resolves to the viewer
        // above.
        filter.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity checks report offline for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** VD1: a pending work of the teacher's list can be updated, the approval queue approves or rejects, a student's list shows it read-only. */
    @Test
    public void vd1_layoutFollowsTheCaller() {
        // The teacher's list offers editing; the three launches below differ only in the caller
        // string and the work id.
        signIn("teacher");
        // Work 402 is pending, so the previous-homework list shows it editable with an "Update"
        // button and the delete item.
        ViewDetailsActivity pending = launch(ViewDetailsActivity.class, work(402, "PreviousHomeworkFragment"));
        assertEquals("Test", pending.getSupportActionBar().getTitle());
        assertEquals("Dec 04 2026 10:00AM", text(pending, R.id.txtTime));
        assertEquals("Update", text(pending, R.id.btnSave));
        assertTrue(pending.findViewById(R.id.edtContent).isEnabled());
        assertTrue(menuShows(pending, 1));

        // The approval queue turns the two buttons into Approve and Reject.
        ViewDetailsActivity queue = launch(ViewDetailsActivity.class, work(405, "WorkApproval"));
        assertEquals("Approve", text(queue, R.id.btnSave));
        assertEquals("Reject", text(queue, R.id.btnCancel));

        // From the student list the editor is replaced by plain text, and no delete item shows
        // because is_delete was not put.
        ViewDetailsActivity readOnly = launch(ViewDetailsActivity.class, work(407, "Homework"));
        assertEquals(View.GONE, shown(readOnly, R.id.btnSave));
        assertEquals(View.GONE, shown(readOnly, R.id.edtContent));
        assertEquals(View.VISIBLE, shown(readOnly, R.id.txtContent));
        assertFalse(menuShows(readOnly, 1));
    }

    /** VD2: a parent's homework notification opens the work, loaded by id. */
    @Test
    public void vd2_workFromNotification() {
        signIn("parent");
        // NotificationActivity sorts newest first, so adapter positions below map to fixed
        // notifications.
        NotificationActivity list = launch(NotificationActivity.class);
        // newest first: row 1 is notification 132, "Maths homework", about work 401
        ((RecyclerView) list.findViewById(R.id.recyclerNotification)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits for the reply to the tap, so the activity to open has already been started.
        awaitReplies();
        // Robolectric only records the intent; launching it here runs the screen with exactly what
        // the notification put.
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Mathematics homework 401", text(activity, R.id.txtTitleDetail));
        assertEquals("Exercise 1: solve the questions on page 10.", text(activity, R.id.txtContent).trim());
        assertEquals("Dec 03, 2026", text(activity, R.id.txtTime));
        assertEquals("Dec 01, 2026", text(activity, R.id.txtCreatedDate));
        // The trailing space is part of the expected label.
        assertEquals("View Submitted Homework ", text(activity, R.id.btnSubmitHomework));
        assertEquals("Click here to download solution", text(activity, R.id.textDownload));
        // Work 401 has two attachments, each a child of linearImage.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.linearImage)).getChildCount());
        assertTrue(menuShows(activity, 2));
    }

    /** VD3: a parent's notice notification opens the notice, loaded by id. */
    @Test
    public void vd3_noticeFromNotification() {
        signIn("parent");
        NotificationActivity list = launch(NotificationActivity.class);
        // row 2 is notification 131, "Annual day notice", about notice 332
        ((RecyclerView) list.findViewById(R.id.recyclerNotification)).findViewHolderForAdapterPosition(2).itemView.performClick();
        awaitReplies();
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("NOTICE", activity.getSupportActionBar().getTitle());
        // A notice shows its text in edtContent, where a work in vd2 uses txtContent.
        assertEquals("Annual day rehearsal on Saturday.", text(activity, R.id.edtContent));
        assertEquals("Dec 11, 2026", text(activity, R.id.txtTime));
        assertEquals("Dec 09, 2026", text(activity, R.id.txtCreatedDate));
        assertEquals("Sent to School", text(activity, R.id.txtSendTo));
    }

    /** VD4: an image opens the slider at its place; a PDF is downloaded, then opened; another document opens from its address. */
    @Test
    public void vd4_attachmentsOpen() throws Exception {
        installPdfViewer();
        signIn("teacher");
        // Loaded by id, so the attachment list comes from the server row of work 415.
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, byId(415, "Work"));
        String folder = server.baseUrl() + "WorkImages/GS01/";

        // An image does not download: it starts the slider at once with the full address list and
        // its own position.
        attachment(activity, 0).performClick();
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slider.getComponent().getClassName());
        assertEquals(folder + "work415.png", slider.getStringArrayListExtra(X + "IMAGES").get(0));
        assertEquals(0, slider.getIntExtra(AppUtils.EXTRA_POSITION, -1));

        attachment(activity, 1).performClick();
        // The PDF is fetched first; the bytes saved on the device must equal the server's file.
        awaitReplies();
        assertArrayEquals(Files.readAllBytes(SchoolServer.DATA.resolve("files/WorkImages/GS01/work415.pdf")), Files.readAllBytes(local("work415.pdf").toPath()));
        // Only after the download is a view intent started, pointing at the local copy with the
        // PDF type the installed viewer accepts.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getData().getPath().endsWith("/MountCarmelGarshankar/work415.pdf"));

        // This document is not downloaded: the intent carries its server address directly.
        attachment(activity, 3).performClick();
        assertEquals(folder + "Scan415.PDF", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** VD5: an audio attachment plays from the address the file service gives. */
    @Test
    public void vd5_audioPlays() {
        signIn("teacher");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(415, "PreviousHomeworkFragment"));
        attachment(activity, 2).performClick();
        // The playable address comes in a reply from the file service, so replies must be
        // processed before the intent exists.
        awaitReplies();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(server.baseUrl() + "Audio/GS01/work415.m4a", play.getDataString());
    }

    /** VD6: a notice lists whom it was sent to, with the student's picture. */
    @Test
    public void vd6_recipients() {
        signIn("admin");
        // Notice 333 was sent to students, so each recipient row shows a picture; here there is
        // exactly one row.
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, byId(333, "Notice"));
        assertEquals("Sent to Student", text(activity, R.id.txtSendTo));
        LinearLayout rows = activity.findViewById(R.id.txtSend_to);
        assertEquals(1, rows.getChildCount());
        assertEquals("Aarav Sharma", text(rows.getChildAt(0), R.id.txt_titile));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imgKid).getVisibility());
    }

    /** VD7: the teacher changes a pending work's description; the list is told to reload. */
    @Test
    public void vd7_updateWork() {
        signIn("teacher");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(402, "PreviousHomeworkFragment"));
        ((TextView) activity.findViewById(R.id.edtContent)).setText("Bring a ruler.");
        tap(activity, R.id.btnSave);
        awaitReplies();
        assertEquals("Bring a ruler.", server.find("Works", "WorkId", "402").get("Description").getAsString());
        // The double space is part of the expected message.
        assertEquals("Work description updated  successfully", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what tells the calling list to reload before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** VD8: the approval queue approves one work and rejects another; a work no longer waiting is refused with the server's word. */
    @Test
    public void vd8_approveAndReject() {
        signIn("admin");
        // Approving sets ApprovalStatus 1 on the server and rejecting sets 2; both finish the
        // screen.
        ViewDetailsActivity approve = launch(ViewDetailsActivity.class, work(402, "WorkApproval"));
        tap(approve, R.id.btnSave);
        awaitReplies();
        assertEquals(1, server.find("Works", "WorkId", "402").get("ApprovalStatus").getAsInt());
        assertEquals("Work approved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(approve.isFinishing());

        ViewDetailsActivity reject = launch(ViewDetailsActivity.class, work(405, "WorkApproval"));
        tap(reject, R.id.btnCancel);
        awaitReplies();
        assertEquals(2, server.find("Works", "WorkId", "405").get("ApprovalStatus").getAsInt());
        assertTrue(reject.isFinishing());

        // Work 401 is not pending, so the server refuses and the screen stays open with the
        // server's message shown.
        ViewDetailsActivity again = launch(ViewDetailsActivity.class, work(401, "WorkApproval"));
        tap(again, R.id.btnSave);
        awaitReplies();
        assertEquals("Work is not waiting for approval", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    /** VD9: after "Yes", a notice and a work are deleted on the server and the list is told to reload. */
    @Test
    public void vd9_deleteAfterConfirming() {
        signIn("teacher");
        ViewDetailsActivity notice = launch(ViewDetailsActivity.class, notice(301, true));
        assertTrue(menuShows(notice, 1));
        // The menu click only opens the confirmation; nothing is deleted until confirm().
        shadowOf(notice).clickMenuItem(1);
        assertEquals("Do you want to delete notice ?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        confirm();
        assertNull(server.find("Notices", "NoticeId", "301"));
        assertEquals("Notice deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());

        ViewDetailsActivity deleting = launch(ViewDetailsActivity.class, work(403, "PreviousHomeworkFragment"));
        shadowOf(deleting).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(deleting.isFinishing());
        shadowOf(deleting).clickMenuItem(1);
        confirm();
        assertNull(server.find("Works", "WorkId", "403"));
        assertTrue(deleting.isFinishing());
    }

    /** VD10: the comments item offers to turn comments on for a work without them, then opens its comments. */
    @Test
    public void vd10_enableThenOpenComments() {
        signIn("teacher");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(404, "PreviousHomeworkFragment"));
        assertTrue(menuShows(activity, 2));
        // Work 404 has comments off, so the first click asks to enable them and starts no
        // activity.
        shadowOf(activity).clickMenuItem(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm();
        assertTrue(server.find("Works", "WorkId", "404").get("EnableComment").getAsBoolean());
        assertEquals("Comment enable for this homework successfully.", ShadowToast.getTextOfLatestToast());

        // Now that comments are enabled, the same item opens CommentActivity with the work id,
        // caller and teacher id from the launch extras.
        shadowOf(activity).clickMenuItem(2);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(404, comments.getIntExtra(X + "WORK_ID", 0));
        assertEquals("PreviousHomeworkFragment", comments.getStringExtra(X + "CALL_FROM"));
        assertEquals("21", comments.getStringExtra(X + "TEACHER_ID"));
    }

    /** VD11: the seen item opens the work's seen list; for a notice, the notice's. */
    @Test
    public void vd11_seenListOpens() {
        signIn("teacher");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(401, "PreviousHomeworkFragment"));
        assertTrue(menuShows(activity, 3));
        // For a work the seen item starts WorkSeenActivity; for a notice it starts
        // NoticeSeenActivity instead.
        shadowOf(activity).clickMenuItem(3);
        Intent seen = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkSeenActivity.class.getName(), seen.getComponent().getClassName());
        assertEquals(401, seen.getIntExtra(X + "ID", 0));
        assertEquals("PreviousHomeworkFragment", seen.getStringExtra(X + "CALL_FROM"));

        ViewDetailsActivity notice = launch(ViewDetailsActivity.class, notice(334, true));
        shadowOf(notice).clickMenuItem(3);
        assertEquals(NoticeSeenActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    /** VD12: the copy icon puts the text on the clipboard. */
    @Test
    public void vd12_copyText() {
        signIn("parent");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, byId(401, "Work"));
        tap(activity, R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's text is trimmed before comparing, as in vd2.
        assertEquals("Exercise 1: solve the questions on page 10.", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals("Text copied.", ShadowToast.getTextOfLatestToast());
    }

    /** VD13: the solution is downloaded on the first tap and opened; afterwards it opens from the device. */
    @Test
    public void vd13_solutionDownloadsThenOpens() throws Exception {
        installPdfViewer();
        signIn("parent");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(401, "Homework"));
        // The first tap finds no local file, so it downloads, relabels the link to "view" and
        // opens the viewer.
        tap(activity, R.id.textDownload);
        awaitReplies();
        assertArrayEquals(Files.readAllBytes(SchoolServer.DATA.resolve("files/UploadedPdf/solution401.pdf")), Files.readAllBytes(local("solution401.pdf").toPath()));
        assertEquals("Click here to view solution", text(activity, R.id.textDownload));
        assertEquals("application/pdf", shadowOf(activity).getNextStartedActivity().getType());

        // Offline from here on, yet the second launch already offers "view" and opens the saved
        // file. This proves it is read from the device, with read permission granted to the
        // viewer.
        offline();
        ViewDetailsActivity again = launch(ViewDetailsActivity.class, work(401, "Homework"));
        assertEquals("Click here to view solution", text(again, R.id.textDownload));
        tap(again, R.id.textDownload);
        Intent view = shadowOf(again).getNextStartedActivity();
        assertTrue(view.getData().getPath().endsWith("/MountCarmelGarshankar/solution401.pdf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** VD14: the study link opens when valid, YouTube opens the video screen, the parent's button opens the submission. */
    @Test
    public void vd14_linkVideoAndSubmitTaps() {
        signIn("parent");
        // The study link extra is added on top of the list's extras; a well-formed address is
        // opened as the intent's data.
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(412, "Homework").putExtra(AppUtils.EXTRA_STUDY_LINK, "https://example.org/fractions"));
        tap(activity, R.id.imgStudyLink);
        assertEquals("https://example.org/fractions", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(activity, R.id.imgYouTube);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", video.getStringExtra("con_is_video_id"));
        assertEquals("Submit Homework ", text(activity, R.id.btnSubmitHomework));
        tap(activity, R.id.btnSubmitHomework);
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeworkActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(412, submit.getIntExtra(X + "WORK_ID", 0));
        assertFalse(submit.getBooleanExtra(X + "is_work_submitted", true));

        // A link without a scheme is rejected with a toast and nothing is started.
        ViewDetailsActivity bad = launch(ViewDetailsActivity.class, work(412, "Homework").putExtra(AppUtils.EXTRA_STUDY_LINK, "fractions"));
        tap(bad, R.id.imgStudyLink);
        assertEquals("URL is not valid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bad).getNextStartedActivity());
    }

    /** VD15: a parent opening a work or a notice marks it seen on the server; a teacher opening a notice too. */
    @Test
    public void vd15_markedSeen() {
        signIn("parent");
        // Launching alone marks the item seen, with no tap needed; the server rows then list the
        // viewer in SeenBy.
        launch(ViewDetailsActivity.class, work(403, "Homework"));
        launch(ViewDetailsActivity.class, notice(334, false));
        assertTrue(seenBy(server.find("Works", "WorkId", "403"), "StudentId", "101"));
        assertTrue(seenBy(server.find("Notices", "NoticeId", "334"), "Id", "101"));

        signIn("teacher");
        // For the teacher the notice's seen row uses the teacher id 21 under the key "Id".
        launch(ViewDetailsActivity.class, notice(334, true));
        assertTrue(seenBy(server.find("Notices", "NoticeId", "334"), "Id", "21"));
    }

    /**
     * Scans SeenBy in order and compares values as strings, so numeric and string ids match. An
     * empty array gives false, and the row must have a SeenBy array.
     */
    private static boolean seenBy(JsonObject row, String key, String id) {
        for (JsonElement e : row.getAsJsonArray("SeenBy")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return true;
        }
        return false;
    }

    /** APPROVAL_STATUS comes as an int from the work lists and as a boolean from the notice lists: both decide the delete item. */
    @Test
    public void approvalStatusInBothForms() {
        signIn("teacher");
        // notice(334, false) puts APPROVAL_STATUS for the teacher, which is enough to show the
        // delete item.
        ViewDetailsActivity teacherNotice = launch(ViewDetailsActivity.class, notice(334, false));
        assertTrue(menuShows(teacherNotice, 1));
        // Work 404 is approved, so its date is labelled as due date and no Save button is offered.
        ViewDetailsActivity approved = launch(ViewDetailsActivity.class, work(404, "PreviousHomeworkFragment"));
        assertEquals("Due Date", text(approved, R.id.txtlblTime));
        assertEquals(View.GONE, shown(approved, R.id.btnSave));

        signIn("parent");
        // No approval extra for the parent: neither the delete item nor the seen item shows.
        ViewDetailsActivity parentNotice = launch(ViewDetailsActivity.class, notice(334, false));
        assertFalse(menuShows(parentNotice, 1));
        assertFalse(menuShows(parentNotice, 3));
    }

    /** Without a network the notice is not asked for, and an attachment is not downloaded. */
    @Test
    public void offlineIsTold() {
        signIn("teacher");
        offline();
        launch(ViewDetailsActivity.class, byId(334, "Notice"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the next assertion can only pass on a toast from the
        // attachment tap.
        ShadowToast.reset();
        attachment(launch(ViewDetailsActivity.class, work(401, "PreviousHomeworkFragment")), 1).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // No file is written when the download is refused for lack of network.
        assertFalse(local("work401.pdf").exists());
    }

    /** A change to a work deleted meanwhile shows the server's word and keeps the screen; a file the server lacks is not kept. */
    @Test
    public void failuresAreShown() {
        signIn("teacher");
        ViewDetailsActivity activity = launch(ViewDetailsActivity.class, work(402, "PreviousHomeworkFragment"));
        // The row is removed after the screen has loaded it, so the update reaches a server that
        // no longer has the work.
        server.table("Works").remove(server.find("Works", "WorkId", "402"));
        tap(activity, R.id.btnSave);
        awaitReplies();
        assertEquals("Work not found", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the solution's file is gone from the server
        server.find("Works", "WorkId", "406").addProperty("SolutionFileName", "solution406-old.pdf");
        ViewDetailsActivity solution = launch(ViewDetailsActivity.class, work(406, "PreviousHomeworkFragment"));
        tap(solution, R.id.textDownload);
        awaitReplies();
        assertEquals("Error in downloading the file, please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(local("solution406-old.pdf").exists());
    }
}
