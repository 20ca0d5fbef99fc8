/*
 * Robolectric tests for WebViewActivity started with a URL and a title extra. With a network it
 * loads that URL under the title with JavaScript on, and shows a wait dialog until the page
 * finishes. It also keeps followed links inside the same WebView. Offline it loads nothing and
 * shows the no-network text somewhere on screen.
 */
package com.gallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.gallerel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    /**
     * The URL points at a page on the stub server, and the title goes under the unprefixed-looking
     * "name" key the screen reads.
     */
    private Intent page(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(AppUtils.EXTRA_URL, server.baseUrl() + path)
                .putExtra("MountCarmelGarshankar.intent.extra.name", "School calendar");
    }

    /** WV1: the page is loaded under its title, the wait ends when it has loaded, and its links open in the same view. */
    @Test
    public void showsThePageAndFollowsItsLinks() {
        signIn("parent");
        WebViewActivity activity = launch(WebViewActivity.class, page("pages/calendar.html"));
        WebView web = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.baseUrl() + "pages/calendar.html", shadow.getLastLoadedUrl());
        assertEquals("School calendar", activity.getSupportActionBar().getTitle());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        // ShadowWebView loads nothing itself, so the finish callback is called by hand to end the
        // wait.
        shadow.getWebViewClient().onPageFinished(web, server.baseUrl() + "pages/calendar.html");
        assertFalse(wait.isShowing());
        // Returning true means the client loaded the link itself, which the last loaded URL then
        // confirms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "pages/holidays.html"));
        assertEquals(server.baseUrl() + "pages/holidays.html", shadow.getLastLoadedUrl());
    }

    /** Without a network nothing is loaded and the user is told. */
    @Test
    public void noNetworkIsTold() {
        signIn("parent");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity activity = launch(WebViewActivity.class, page("pages/calendar.html"));
        // A null last URL means loadUrl was never called.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // The message is looked for anywhere in the window rather than in a fixed view.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.no_network)));
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, each followed by a newline.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
