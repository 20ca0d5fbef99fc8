/*
 * Robolectric tests that build a PreviewActivity intent by hand from extras, then check what the
 * screen shows and which screens its attachment tiles start. Each test signs in first and then
 * launches with the intent. Views are read by id. Started screens are read back with
 * shadowOf(activity).getNextStartedActivity, which hands out one recorded intent per call, so each
 * tap is followed by exactly one read.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewActivityTest extends AppTest {

    /**
     * Prefix for most extra keys; the title and file path use AppUtils constants instead, so the
     * activity reads keys in both styles.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /**
     * Casts whatever the id finds to TextView, so a missing id or a non-text view fails the test
     * with an exception rather than an assertion.
     */
    private static String text(PreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** PV1: a homework draft is previewed as it will be sent: its texts, its pictures and its PDF, each opening on a tap. */
    @Test
    public void previewsAWorkDraft() throws Exception {
        signIn("teacher");
        // The PDF lives under external storage so the activity can turn its path into a content
        // URI; only the PDF header bytes are written, since nothing opens the file.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/chapter2.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        // Two image URIs plus the PDF give the three tiles counted below, with images first in
        // list order.
        ArrayList<Uri> images = new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/11"),
                Uri.parse("content://media/external/images/media/12")));
        Intent draft = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(X + "CALL_FROM", "Work")
                .putExtra(AppUtils.EXTRA_TITLE, "Fractions")
                .putExtra(X + "DESCRIPTION", "Read <b>chapter 2</b>, see <a href=\"http://example.org/fractions\">notes</a>")
                .putExtra(X + "DATE", "12/10/2026")
                .putExtra(X + "SELECTED_DATE", "12/08/2026")
                .putExtra(X + "SUBJECT", "Mathematics")
                .putExtra(X + "TEACHER", "Ravi Kumar")
                .putExtra(X + "CLASS_NAME", "10")
                .putExtra(X + "IMAGES", images)
                .putExtra(AppUtils.EXTRA_FILE_PATH, pdf.getPath());
        PreviewActivity activity = launch(PreviewActivity.class, draft);

        assertEquals("Preview", activity.getSupportActionBar().getTitle());
        assertEquals("Fractions", text(activity, R.id.txtTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals("Read chapter 2, see notes", text(activity, R.id.content));
        // LinkMovementMethod is what lets the anchor in the HTML description respond to taps.
        assertTrue(((TextView) activity.findViewById(R.id.content)).getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("12/10/2026", text(activity, R.id.time));
        assertEquals("12/08/2026", text(activity, R.id.createdDate));
        assertEquals("Mathematics", text(activity, R.id.subject));
        assertEquals("Ravi Kumar", text(activity, R.id.teacher));
        assertEquals("10", text(activity, R.id.classSection));
        // No from-date extra is given, so both the from-date value and its label must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.dateFrom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lbldateFrom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtPhoto).getVisibility());

        ViewGroup tiles = activity.findViewById(R.id.linear_image);
        assertEquals(3, tiles.getChildCount());
        // Index 1 is the second image; its picture is found by the numeric id 1 rather than a
        // resource id, and tapping it opens the full view with that image's URI.
        tiles.getChildAt(1).findViewById(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("content://media/external/images/media/12", opened.getStringExtra(AppUtils.EXTRA_IMAGE_URL));

        // Index 2 is the PDF tile, the one tile after the two images.
        tiles.getChildAt(2).findViewById(R.id.imageviewMain).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertEquals("content", opened.getData().getScheme());
        // The PDF goes out as a content URI whose authority is the package name plus ".provider",
        // not as a file path; only the path's ending is checked.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", opened.getData().getAuthority());
        assertTrue(opened.getData().getPath().endsWith("chapter2.pdf"));
    }

    /** A draft with only a description hides the empty title and dates and shows no attachments. */
    @Test
    public void emptyPartsAreHidden() {
        signIn("teacher");
        // An empty title extra counts as no title, so the title views are hidden like the missing
        // dates.
        Intent draft = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(X + "CALL_FROM", "Work").putExtra(AppUtils.EXTRA_TITLE, "")
                .putExtra(X + "DESCRIPTION", "Learn the table of 7");
        PreviewActivity activity = launch(PreviewActivity.class, draft);
        assertEquals("Learn the table of 7", text(activity, R.id.content));
        for (int id : new int[]{R.id.title, R.id.txtTitle, R.id.time, R.id.lblTime, R.id.dateFrom, R.id.lbldateFrom, R.id.txtPhoto}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // No images and no file path extra, so no tiles are added and no tap can start a screen.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.linear_image)).getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
