/*
 * Shows one bus trip on a Google Map, reading the trip id, bus number and an on-trip flag from the
 * launching intent. When the map is ready and the trip is in progress, a Handler chain calls
 * fetchLatestLocation every 15 seconds to draw one marker at the newest logged point. For a
 * finished trip, fetchTripLocation draws the whole logged route once and fits the camera to it.
 * Both requests share the loading dialog, the map, the zoom field and the stored timestamp, and
 * their callbacks update the map and label directly. The chain is posted in onResume and removed
 * in onPause and onStop when onTrip is set, and always removed in onDestroy.
 */
package com.gallerel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallerel.R;
import com.gallerel.api.ApiClient;
import com.gallerel.utils.AppUtils;
import com.gallerel.utils.DateUtils;
import com.gallerel.utils.LoadingDialog;
import com.gallerel.utils.LocationHelper;
import com.gallerel.utils.PrefUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseActivity;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusTrackingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;

    /**
     * Read only in onMapReady, where false lets the first load run; onCreate assigns only false to
     * it.
     */
    private boolean approvalChecked = false;
    @BindView(R.id.txt_bus_number)
    TextView mTxtBusNumber;
    /**
     * Set once in onCreate; both requests send this same value as TripId.
     */
    private String tripId;
    /**
     * Raw "lat,lng" text of the log entry read last; an empty value in fetchLatestLocation leads
     * to the no-data dialog.
     */
    private String lastLocation;
    /**
     * Chooses polling of the newest point over a one-time route draw, and decides whether the
     * refresh chain keeps rescheduling. When extras exist but lack the flag it is true; with no
     * extras at all it stays false.
     */
    private boolean onTrip;
    /**
     * Created in onCreate before any request; each fetch shows it and every response and failure
     * path dismisses it.
     */
    private LoadingDialog progressDialog;
    /*
    This handler is used to refresh
    the bus location every 15 seconds
     */
    private Handler handler;
    /* Initial task that only reschedules itself;
    it is replaced once the map is ready */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 15000 ms until removeCallbacks is called with this same
            // instance.
            handler.postDelayed(refreshTask, 15000L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bus_tracking;
    }

    /**
     * Last marker added; fetchTripLocation reads its position to grow the camera bounds.
     */
    private Marker marker;
    /**
     * Zoom carried between refreshes so a redraw keeps the user's view; values below 5 are raised
     * to 15 before they are used.
     */
    private float zoom = 15;
    /**
     * Null until onMapReady runs; every draw checks it first.
     */
    private GoogleMap map;

    /**
     * parse LatLng String in (xx.xxxx,xx.xxxxxx) format to a LatLng object
     * @param latLngString lat, lng string
     * @return decoded LatLng() object, or null if the string is empty
     */
    public LatLng parseLatLng(String latLngString) {
        LatLng latLng = null;
        if (!TextUtils.isEmpty(latLngString)) {
            // Element 0 is latitude and element 1 longitude, and any further parts are ignored, so
            // "12.5,77.25" gives LatLng(12.5, 77.25). A string with no comma throws
            // ArrayIndexOutOfBoundsException, and a part that is not a number throws
            // NumberFormatException.
            String[] latlong =  latLngString.split(",");
            double latitude = Double.parseDouble(latlong[0]);
            double longitude = Double.parseDouble(latlong[1]);
            latLng = new LatLng(latitude, longitude);
        }

        return latLng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills mActionBarToolbar and mTxtBusNumber through BusTrackingActivity_ViewBinding, so it
        // must run before either is used below.
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);
        // getSupportActionBar returns the toolbar installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.bus_trip)));

        progressDialog = new LoadingDialog(this, "Please wait...");
        // A Handler made here is tied to the main thread's Looper, so every refreshTask run
        // happens on the UI thread.
        handler = new Handler();

        // Get intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Sent as TripId with every request. Callers put it as an int, as BusTripActivity
            // does; it is "0" if the extra is absent.
            tripId = String.valueOf(extras.getInt("MountCarmelGarshankar.intent.extra.TRIP_ID"));
            if (extras.containsKey("MountCarmelGarshankar.intent.extra.APPROVAL_STATUS")) {
                approvalChecked = false;
            }
            if (extras.containsKey("MountCarmelGarshankar.intent.extra.BUS_NUMBER")) {
                String number = extras.getString("MountCarmelGarshankar.intent.extra.BUS_NUMBER");
                // An empty or missing number clears the label instead of showing the prefix alone.
                mTxtBusNumber.setText(!TextUtils.isEmpty(number) ? "Bus Number: " + number : "");
            }
            onTrip = extras.getBoolean("MountCarmelGarshankar.intent.extra.IS_ON_TRIP", true);
        }

        // On a new activity instance map is still null, so the map is always requested here.
        if (map == null) {
            // Uses the framework fragment manager, so R.id.map must hold a MapFragment or the cast
            // fails.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                /**
                 * Called once the map is ready; starts loading the bus location.
                 */
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;

                    // Gives a first view centred on the device at zoom 15; without a position it
                    // asks LocationHelper for one and leaves the camera as it is.
                    LocationHelper locationHelper = new LocationHelper(BusTrackingActivity.this);
                    if (locationHelper.canGetLocation()) {
                        double latitude = locationHelper.getLatitude();
                        double longitude = locationHelper.getLongitude();

                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                    } else {
                        locationHelper.requestLocation();
                    }

                    if (!approvalChecked) {
                        // Shown before the first request so the wait is visible; the fetch methods
                        // show it again themselves.
                        progressDialog.show();
                        if (onTrip) {
                            fetchLatestLocation();
                            // The initial task onResume posted would otherwise start a second chain.
                            handler.removeCallbacks(refreshTask);
                            /**
                             * this loop will update the location tracker
                             * with a refresh every 15 seconds
                             */
                            refreshTask = new Runnable() {
                                @Override
                                public void run() {
                                    if (map != null) {
                                        zoom = map.getCameraPosition().zoom;
                                    }
                                    if (zoom < 15) {
                                        zoom = 15;
                                    }
                                    fetchLatestLocation();
                                    // Once onTrip is false the chain stops by not scheduling
                                    // another run.
                                    if (onTrip) {
                                        handler.postDelayed(refreshTask, 15000L);
                                    }
                                }
                            };
                            // Runs the first tick at once, and that tick schedules the next one 15
                            // seconds later.
                            refreshTask.run();
                        } else {
                            // A finished trip draws its route once and never starts the refresh
                            // chain.
                            fetchTripLocation();
                        }
                    }
                }
            });

        }

        // PrefUtils is initialised before setTimestamp uses it; the stored timestamp starts empty,
        // and each Success response replaces it.
        PrefUtils.init(this);
        PrefUtils.setTimestamp(this, "");
    }

    /**
     * Fetches the newest log entry for tripId and replaces all markers with one marker there,
     * keeping the current zoom. Without a network it only closes the dialog and shows a toast.
     * Before the map is ready the zoom stays as it was and nothing is drawn.
     */
    private void fetchLatestLocation() {

        // Without a network no request is made; dismissing here closes a dialog that onMapReady
        // may already have shown.
        if (!NetworkUtils.isNetworkAvailable(BusTrackingActivity.this)) {
            progressDialog.dismissDialog(BusTrackingActivity.this);
            Toast.makeText(BusTrackingActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // Read now so the response can recentre with newLatLngZoom at the zoom the user had.
        if (map != null) zoom = map.getCameraPosition().zoom;
        // Any exception from show is printed and the request still goes ahead.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request body: an empty ServerDateTime, the stored DbCon value and this screen's TripId.
        JsonObject object = new JsonObject();
        object.addProperty("ServerDateTime", "");
        object.addProperty("DbCon", PrefUtils.getDbCon(BusTrackingActivity.this));
        object.addProperty("TripId", tripId);

        // The token is passed as its own argument; enqueue runs the call in the background and
        // Retrofit on Android delivers the callback on the main thread.
        ApiClient.getInstance(BusTrackingActivity.this).getService().getLatestLocation(AppUtils.getToken(BusTrackingActivity.this), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status OK only closes the dialog; Success carries LocationLog, TimeStamp
                        // and VehicleData; any other status shows the server's Message.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            JsonArray array = response.body().getAsJsonArray("LocationLog");
                            // Stores the server's TimeStamp for later use through PrefUtils.
                            PrefUtils.setTimestamp(BusTrackingActivity.this, response.body().get("TimeStamp").getAsString());

                            int length = array.size();

                            // Only entry 0 is read, taken as the newest point; an empty log or a
                            // finished trip draws nothing and just closes the dialog.
                            if (length > 0 && onTrip) {

                                JsonObject object = array.get(0).getAsJsonObject();
                                lastLocation = object.get("Location").getAsString();
                                // An entry with an empty Location shows the no-data dialog, whose
                                // Ok ends this screen.
                                if (!TextUtils.isEmpty(lastLocation)) {
                                    JsonObject dataObject = response.body().get("VehicleData").getAsJsonObject();
                                    if (dataObject != null) {
                                        mTxtBusNumber.setText("Bus No :" + dataObject.get("RegNo").getAsString());
                                    }

                                    if (map != null) {
                                        // Clearing first removes the previous marker, so one
                                        // marker shows at a time.
                                        map.clear();
                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
                                        String dateTime = object.get("DateTimeAtDt").getAsString();
                                        String displayFrm = "MMM dd yyyy  h:mm a";
                                        // Runs of spaces in the raw value are cut to one space,
                                        // then the value is parsed with "MMM dd yyyy hh:mma" and
                                        // shown as "MMM dd yyyy  h:mm a" in the marker title.
                                        String finalDateTime = DateUtils.formatDate(displayFrm,
                                                DateUtils.parseDate("MMM dd yyyy hh:mma", dateTime.replaceAll(" +", " ")).getTime());
                                        marker = map.addMarker(new MarkerOptions()
                                                .position(parseLatLng(object.get("Location").getAsString()))
                                                .title(finalDateTime)
                                                .icon(icon));
                                        // A zoom under 5 counts as unset and becomes 15; for
                                        // example, a camera at zoom 3 is recentred at 15, while
                                        // one at 12 stays at 12.
                                        if (zoom < 5) {
                                            zoom = 15;
                                        }
                                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(parseLatLng(object.get("Location").getAsString()), zoom);
                                        map.moveCamera(update);
                                    }
                                } else {
                                    showNoDataDialog();
                                }
                            }

                            // Reached for every Success response, whether or not a marker was
                            // drawn.
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(BusTrackingActivity.this);
                        }
                        // A 2xx response with no body shows the HTTP reason phrase.
                        Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(BusTrackingActivity.this);
                    }
                    // A non-2xx response also shows only the HTTP reason phrase.
                    Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(BusTrackingActivity.this);
                }
                // Reached on network errors and timeouts; the user sees a generic message.
                Toast.makeText(BusTrackingActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole location log for tripId and draws each entry with a non-empty Location as
     * a marker, using route_start for index 0 and route_end for the last index, then fits the
     * camera to all drawn points. Network handling and status branches match fetchLatestLocation,
     * but here entries with an empty Location are skipped instead of ending the screen, and onTrip
     * is not checked.
     */
    private void fetchTripLocation() {
        if (!NetworkUtils.isNetworkAvailable(BusTrackingActivity.this)) {
            progressDialog.dismissDialog(BusTrackingActivity.this);
            Toast.makeText(BusTrackingActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject object = new JsonObject();
        object.addProperty("ServerDateTime", "");
        object.addProperty("DbCon", PrefUtils.getDbCon(BusTrackingActivity.this));
        object.addProperty("TripId", tripId);

        ApiClient.getInstance(BusTrackingActivity.this).getService().getTripLocationLog(AppUtils.getToken(BusTrackingActivity.this), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            JsonArray array = response.body().getAsJsonArray("LocationLog");
                            PrefUtils.setTimestamp(BusTrackingActivity.this, response.body().get("TimeStamp").getAsString());

                            int length = array.size();

                            // The map is cleared only when the log has entries, so an empty log
                            // leaves any earlier markers.
                            if (length > 0) {
                                if (map != null) {
                                    map.clear();
                                }
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                // builder.build() throws IllegalStateException when nothing was
                                // included, so this flag records whether any point was added.
                                boolean drawn = false;
                                for (int i = 0; i < length; i++) {
                                    JsonObject object = array.get(i).getAsJsonObject();
                                    lastLocation = object.get("Location").getAsString();
                                    if (!TextUtils.isEmpty(lastLocation)) {
                                        JsonObject dataObject = response.body().get("VehicleData").getAsJsonObject();

                                        String dateTime = object.get("DateTimeAtDt").getAsString();
                                        // Spaces are collapsed the same way as in
                                        // fetchLatestLocation before DateUtils.convertDate builds
                                        // the marker title.
                                        String finalDateTime = DateUtils.convertDate(
                                                "MMM dd yyyy h:mma",
                                                (dateTime).replaceAll(" +", " "),
                                                "MMM dd yyyy hh:mma");

                                        if (dataObject != null) {
                                            // Written once per drawn point; the last write is what
                                            // stays on screen.
                                            mTxtBusNumber.setText("Bus No :" + dataObject.get("RegNo").getAsString());
                                        }

                                        if (map != null) {
                                            // If entry 0 or the last entry has an empty Location,
                                            // that entry is skipped and its start or end icon does
                                            // not appear.
                                            if (i == 0) {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.route_start);
                                                marker = map.addMarker(new MarkerOptions()
                                                        .position(parseLatLng(object.get("Location").getAsString()))
                                                        .title(finalDateTime)
                                                        .icon(icon));
                                            } else if (i == (length - 1)) {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.route_end);
                                                marker = map.addMarker(new MarkerOptions()
                                                        .position(parseLatLng(object.get("Location").getAsString()))
                                                        .title(finalDateTime)
                                                        .icon(icon));
                                            } else {
                                                marker = map.addMarker(new MarkerOptions()
                                                        .position(parseLatLng(object.get("Location").getAsString()))
                                                        .title(finalDateTime));
                                            }
                                            // In this method zoom only feeds the padding value
                                            // used below.
                                            if (zoom < 5) {
                                                zoom = 15;
                                            }
                                            // marker is the one added just above, so its position
                                            // is this entry's point.
                                            builder.include(marker.getPosition());
                                            drawn = true;
                                        }
                                    }
                                }
                                // The second argument of newLatLngBounds is padding in pixels, and
                                // here it is the integer part of zoom. With no point drawn the
                                // camera stays where it is.
                                if (drawn) {
                                    // drawn is only set inside the map != null branch, so map is
                                    // non-null here.
                                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), (int) zoom);
                                    map.moveCamera(update);
                                }
                            }

                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismissDialog(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog(BusTrackingActivity.this);
                        }
                        Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog(BusTrackingActivity.this);
                    }
                    Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismissDialog(BusTrackingActivity.this);
                }
                Toast.makeText(BusTrackingActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Modal notice for a trip with no usable location; its Ok dismisses the dialog and finishes
     * the activity.
     */
    private void showNoDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Message")
                .setMessage("No data found.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // menu_map supplies action_refresh, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removed whatever onTrip is, so no refreshTask run comes after the activity is gone.
        handler.removeCallbacks(refreshTask);
        if (progressDialog != null) {
            // Closes the loading dialog when the activity is destroyed.
            progressDialog.dismissDialog(BusTrackingActivity.this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posting and removal are both gated on onTrip, so a finished trip has no chain to remove.
        if (onTrip) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onTrip) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onTrip) {
            // Posts after a 15000 ms delay, not at once. On the first resume this posts the
            // initial task, which onMapReady removes before starting its own; after a pause it
            // restarts whichever refreshTask is current.
            handler.postDelayed(refreshTask, 15000L);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh always fetches only the newest point, even when the full route is shown.
                // On a finished trip it draws nothing, so the route markers stay.
                fetchLatestLocation();
                return true;
            case android.R.id.home:
                // Up closes this screen.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
