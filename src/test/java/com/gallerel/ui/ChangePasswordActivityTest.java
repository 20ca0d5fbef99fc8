/*
 * Tests the change password form against the test server. submit fills the three fields and
 * presses the button, and password() reads what the server then stores for the teacher. One test
 * reaches the form from the dashboard launcher and checks a successful change. The other walks
 * through the checks made before any request, then a wrong old password and no network, asserting
 * each toast and that the stored password is unchanged.
 */
package com.gallerel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.gallerel.AppTest;
import com.gallerel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * All three fields are set on every call, so a call never depends on text left by an earlier
     * one; awaitReplies lets any request the click started be answered.
     */
    private static void submit(ChangePasswordActivity activity, String oldPassword, String newPassword, String confirm) {
        ((EditText) activity.findViewById(R.id.edtOldPwd)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.edtNewPwd)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.edtConfirmPwd)).setText(confirm);
        activity.findViewById(R.id.btnChangePwd).performClick();
        awaitReplies();
    }

    private String password() {
        // Reads the password from the server's record, not the app's, so it shows whether a change
        // reached the server.
        return server.user("teacher").get("Password").getAsString();
    }

    /** CP1: from the launcher, the user changes the password; the server holds the new one and the form closes. */
    @Test
    public void changesPasswordFromTheLauncher() {
        signIn("teacher");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        ListView entries = dashboard.findViewById(R.id.listEntries);
        int row = 0;
        while (!"Change Password".equals(entries.getAdapter().getItem(row))) row++;
        // The view argument is null here; the position and the id are both the row index.
        entries.performItemClick(null, row, row);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());

        // The form is started with the intent the launcher produced, so it gets the same extras a
        // real tap would give it.
        ChangePasswordActivity activity = launch(ChangePasswordActivity.class, started);
        assertEquals("Change Password", activity.getSupportActionBar().getTitle());
        // The old password matches the teacher's seeded one, and the new and confirm fields agree.
        submit(activity, "teach123", "river42", "river42");
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("river42", password());
        assertTrue(activity.isFinishing());
    }

    /** Empty fields and a confirm that differs are refused before asking; a wrong old password and no network are told. */
    @Test
    public void fieldsAreCheckedAndFailuresTold() {
        signIn("teacher");
        ChangePasswordActivity activity = launch(ChangePasswordActivity.class);
        // Each case leaves exactly one field wrong, so each toast names one check, taken in the
        // order old, new, confirm, then match.
        submit(activity, "", "river42", "river42");
        assertEquals("Please enter the old password.", ShadowToast.getTextOfLatestToast());
        submit(activity, "teach123", "", "river42");
        assertEquals("Please enter the new password.", ShadowToast.getTextOfLatestToast());
        submit(activity, "teach123", "river42", "");
        assertEquals("Please confirm the new password.", ShadowToast.getTextOfLatestToast());
        submit(activity, "teach123", "river42", "river43");
        assertEquals("New password and confirm password do not match.", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions changed the password on the server.
        assertEquals("teach123", password());

        // A wrong old password passes the local checks but is refused with a toast, and the form
        // stays open.
        submit(activity, "teach999", "river42", "river42");
        assertEquals("Old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals("teach123", password());
        assertFalse(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the no_network string is shown, the server's password stays the
        // same and the form stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(activity, "teach123", "river42", "river42");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals("teach123", password());
        assertFalse(activity.isFinishing());
    }
}
