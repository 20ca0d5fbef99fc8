/*
 * Checks with Robolectric that the subject video screen, launched with a subject name, subject id
 * and class id, titles its action bar after the subject and offers two tabs. Each tab shows a
 * single StandardVideoFragment whose arguments carry the same ids, with IS_SCHOOL_VIDEO true on
 * the teacher tab and false on the general tab. Each tab change is settled by idling the main
 * looper before the shown fragment is read.
 */
package com.gallerel.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gallerel.AppTest;
import com.gallerel.Fragment.StandardVideoFragment;
import com.gallerel.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class YoutubeThumbnailActivityNewTest extends AppTest {

    /**
     * Prefix of every intent extra and fragment argument key used here; each key is this prefix
     * plus a name such as SUBID.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** YT1: a subject's videos open on the teacher videos tab; the other tab shows the general videos of the same subject. */
    @Test
    public void teacherAndGeneralVideoTabs() {
        signIn("parent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeThumbnailActivityNew.class)
                .putExtra(X + "SUBJECT", "Mathematics").putExtra(X + "SUBID", "3").putExtra(X + "CLASS_ID", "10");
        YoutubeThumbnailActivityNew activity = launch(YoutubeThumbnailActivityNew.class, intent);
        assertEquals("Mathematics Videos", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Teacher Videos", tabs.getTabAt(0).getText());
        assertEquals("General Videos", tabs.getTabAt(1).getText());
        Bundle shown = shown(activity);
        assertTrue(shown.getBoolean(X + "IS_SCHOOL_VIDEO"));
        assertEquals("3", shown.getString(X + "SUBID"));
        assertEquals("10", shown.getString(X + "CLASS_ID"));

        tabs.getTabAt(1).select();
        // Runs the work queued on the main looper, so the fragment change started by the tab
        // selection is done before shown reads the container.
        ShadowLooper.idleMainLooper();
        shown = shown(activity);
        assertFalse(shown.getBoolean(X + "IS_SCHOOL_VIDEO"));
        assertEquals("3", shown.getString(X + "SUBID"));
        assertEquals("10", shown.getString(X + "CLASS_ID"));

        // Going back to the first tab checks that the flag returns to true after a switch, not
        // only on first launch.
        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity).getBoolean(X + "IS_SCHOOL_VIDEO"));
    }

    private static Bundle shown(YoutubeThumbnailActivityNew activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.linearPager);
        assertTrue(fragment instanceof StandardVideoFragment);
        // Exactly one fragment in the manager shows that each tab switch replaced the previous
        // fragment instead of adding another.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        return fragment.getArguments();
    }
}
