/*
 * Drives the bus tracking screen under Robolectric against the AppTest server. Each test signs in,
 * starts the screen with a trip intent, and reads the Google map's markers and camera to check
 * what was drawn. Live trips are checked for a 15-second refresh that stops while the screen is
 * paused. Finished trips are checked for a one-time route with start and end icons, and failures
 * for their toasts. A test feeds rows to the server through busSends and moves virtual time with
 * advance before it asserts.
 */
package com.gallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.gallerel.AppTest;
import com.gallerel.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusTrackingActivityTest extends AppTest {

    /**
     * Prefix for every extra key; trip() joins it to each name, so these keys must match the ones
     * the screen reads.
     */
    private static final String X = "MountCarmelGarshankar.intent.extra.";

    /** As the bus screens' callers start it: the trip's id, the bus number and whether it is on the road. */
    private static Intent trip(int tripId, boolean onTrip) {
        // Every intent carries the same bus number, which lets the label assertions below
        // hard-code it.
        return new Intent(RuntimeEnvironment.getApplication(), BusTrackingActivity.class)
                .putExtra(X + "TRIP_ID", tripId).putExtra(X + "BUS_NUMBER", "PB08 AX 1234").putExtra(X + "IS_ON_TRIP", onTrip);
    }

    private static GoogleMap map(BusTrackingActivity activity) {
        // A one-element array, because the lambda may only capture an effectively final local; the
        // map callback writes into it.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers its callback through the main looper, so idling it here is what
        // fills map[0]; without it the helper would return null.
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static String label(BusTrackingActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_bus_number)).getText().toString();
    }

    /** The bus sends a new position to the server. */
    private void busSends(int tripId, String location, String time) {
        // A row shaped like the server's TripLocations table: Location holds latitude and
        // longitude as one comma-separated string, and the time is in the server's text format,
        // which the screen reformats for marker titles.
        JsonObject row = new JsonObject();
        row.addProperty("TripId", tripId);
        row.addProperty("Location", location);
        row.addProperty("DateTimeAtDt", time);
        server.table("TripLocations").add(row);
    }

    private static void advance(int seconds) {
        // Runs the main looper's clock forward, firing each timer that falls due in that span;
        // awaitReplies then lets the requests those timers started be answered before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        awaitReplies();
    }

    /** BT1: a live trip shows the bus's newest position with its time, and follows it every 15 s until paused. */
    @Test
    public void liveTripFollowsTheBusEvery15SecondsUntilPaused() {
        signIn("parent");
        // setup() runs create, start and resume and returns the controller, so the test can later
        // pause and resume this same screen.
        ActivityController<BusTrackingActivity> controller = Robolectric.buildActivity(BusTrackingActivity.class, trip(7, true)).setup();
        // setup returns before the first location reply arrives, so the replies are awaited before
        // the map is read.
        awaitReplies();
        BusTrackingActivity activity = controller.get();
        GoogleMap map = map(activity);
        assertEquals("Bus Trip", activity.getSupportActionBar().getTitle());
        assertEquals("Bus No :PB08 AX 1234", label(activity));
        // A live trip shows only the newest position, as a single marker.
        assertEquals(1, map.getMarkers().size());
        Marker bus = map.getMarkers().get(0);
        assertEquals(new LatLng(31.3297, 75.5795), bus.getPosition());
        // The title is the position's time, reformatted from the server's text.
        assertEquals("Dec 08 2026  7:16 AM", bus.getTitle());
        // The camera starts centred on the bus at zoom 15.
        assertEquals(bus.getPosition(), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0);

        // the user zooms in; the bus moves on
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(bus.getPosition(), 17));
        // The new row is fed before the next tick: at 14 s the marker has not moved, and at the
        // 15th second it does, which pins the interval to exactly 15 s of looper time.
        busSends(7, "31.3340,75.5850", "Dec  8 2026  7:23AM");
        advance(14);
        assertEquals(new LatLng(31.3297, 75.5795), map.getMarkers().get(0).getPosition());
        advance(1);
        // Still one marker, so an update moves or replaces it rather than leaving a trail.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(31.3340, 75.5850), map.getMarkers().get(0).getPosition());
        assertEquals("Dec 08 2026  7:23 AM", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(31.3340, 75.5850), map.getCameraPosition().target);
        // The camera follows the bus but keeps the user's zoom of 17 instead of going back to 15.
        assertEquals(17f, map.getCameraPosition().zoom, 0);

        // While paused, 60 s pass with a new row waiting and the marker stays put, so polling
        // stops on pause.
        controller.pause();
        busSends(7, "31.3385,75.5902", "Dec  8 2026  7:30AM");
        advance(60);
        assertEquals(new LatLng(31.3340, 75.5850), map.getMarkers().get(0).getPosition());

        // After resume, one 15 s tick is enough to pick up the row sent during the pause.
        controller.resume();
        advance(15);
        assertEquals(new LatLng(31.3385, 75.5902), map.getMarkers().get(0).getPosition());
    }

    /** BT2: a finished trip draws its whole route once, start and end marked, and does not poll. */
    @Test
    public void finishedTripDrawsItsRouteWithStartAndEnd() {
        signIn("parent");
        // onTrip false marks the trip as finished, so the screen loads trip 8's whole log instead
        // of the newest position.
        BusTrackingActivity activity = launch(BusTrackingActivity.class, trip(8, false));
        GoogleMap map = map(activity);
        List<Marker> route = map.getMarkers();
        // Four markers, one per logged position, in log order.
        assertEquals(4, route.size());
        assertEquals(new LatLng(31.3260, 75.5762), route.get(0).getPosition());
        assertEquals(new LatLng(31.3421, 75.5934), route.get(3).getPosition());
        // Only the ends get icons: the start drawable first and the end drawable last, while the
        // middle markers have a null icon.
        assertEquals(R.drawable.route_start, route.get(0).getIcon().getResourceId());
        assertNull(route.get(1).getIcon());
        assertNull(route.get(2).getIcon());
        assertEquals(R.drawable.route_end, route.get(3).getIcon().getResourceId());
        // A route marker's title keeps a different time format from a live marker's title.
        assertEquals("Dec 07 2026 07:10AM", route.get(0).getTitle());
        assertEquals("Bus No :PB08 AX 1234", label(activity));
        // the camera takes in the whole route
        assertEquals((31.3260 + 31.3421) / 2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals((75.5762 + 75.5934) / 2, map.getCameraPosition().target.longitude, 1e-9);

        // nothing asks the server again: the stored time stamp stays that of the log's last entry
        busSends(8, "31.3500,75.6000", "Dec  7 2026  7:50AM");
        // A row sent after drawing, plus 60 s of looper time, leaves four markers and the stored
        // stamp unchanged, which shows no further request was made.
        advance(60);
        assertEquals("Dec  7 2026  7:35AM", timeStamp());
        assertEquals(4, map.getMarkers().size());
    }

    private static String timeStamp() {
        // Reads the TimeStamp the screen keeps in the user_prefs preferences; it returns null if
        // the value was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("TimeStamp", null);
    }

    /** BT3: the refresh item fetches the newest position at once; on a finished trip the route stays. */
    @Test
    public void refreshItemFetchesAtOnce() {
        signIn("parent");
        BusTrackingActivity live = launch(BusTrackingActivity.class, trip(7, true));
        busSends(7, "31.3340,75.5850", "Dec  8 2026  7:23AM");
        // The refresh item fetches at once, so no looper time is advanced before the moved marker
        // is checked.
        shadowOf(live).clickMenuItem(R.id.action_refresh);
        awaitReplies();
        assertEquals(1, map(live).getMarkers().size());
        assertEquals(new LatLng(31.3340, 75.5850), map(live).getMarkers().get(0).getPosition());

        BusTrackingActivity finished = launch(BusTrackingActivity.class, trip(8, false));
        // On a finished trip, refresh keeps the four route markers without adding or clearing any.
        shadowOf(finished).clickMenuItem(R.id.action_refresh);
        awaitReplies();
        assertEquals(4, map(finished).getMarkers().size());

        // tapped before the map is ready, the bus shows once it is
        BusTrackingActivity early = Robolectric.buildActivity(BusTrackingActivity.class, trip(7, true)).create().get();
        // Built with create() only, so the map is not yet handed over; the refresh reply comes
        // first, and the bus is drawn once map() idles the looper and the map arrives.
        shadowOf(early).clickMenuItem(R.id.action_refresh);
        awaitReplies();
        assertEquals(new LatLng(31.3340, 75.5850), map(early).getMarkers().get(0).getPosition());
    }

    /** No network, a trip the server does not know and a refused token are told; nothing is drawn. */
    @Test
    public void failuresAreToldAndNothingIsDrawn() {
        signIn("parent");
        // Trip 99 is unknown to the server; both the live path and the finished path show the
        // server's reply as a toast and draw nothing.
        BusTrackingActivity activity = launch(BusTrackingActivity.class, trip(99, true));
        assertEquals("No such trip", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(activity).getMarkers().size());
        activity = launch(BusTrackingActivity.class, trip(99, false));
        assertEquals("No such trip", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(activity).getMarkers().size());

        // Overwrites the signed-in token in user_prefs, so the server refuses the next request.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("Token", "stale").commit();
        activity = launch(BusTrackingActivity.class, trip(7, true));
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(activity).getMarkers().size());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network affects every later launch in this test, which is why this
        // case comes last.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = launch(BusTrackingActivity.class, trip(7, true));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(activity).getMarkers().size());
        // With no network, the label reads "Bus Number: " instead of the "Bus No :" seen after a
        // successful load.
        assertEquals("Bus Number: PB08 AX 1234", label(activity));
        // the loading dialog does not stay up, for a live trip or a finished one
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        launch(BusTrackingActivity.class, trip(8, false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A trip whose bus has sent no position yet says so, and Ok closes the screen. */
    @Test
    public void noPositionYetSaysNoDataAndCloses() {
        signIn("parent");
        // Trip 9 has no position on the server, so the live load ends in a "No data found." alert
        // instead of a toast.
        BusTrackingActivity activity = launch(BusTrackingActivity.class, trip(9, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cast to the framework AlertDialog, not the AndroidX one, so its message can be read
        // through its shadow.
        assertEquals("No data found.", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal and the finish triggered by the click run through the main looper, so it
        // is idled before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(0, map(activity).getMarkers().size());

        // shown as a finished trip it draws nothing
        activity = launch(BusTrackingActivity.class, trip(9, false));
        assertEquals(0, map(activity).getMarkers().size());
    }
}
