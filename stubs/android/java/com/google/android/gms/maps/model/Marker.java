package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Marker (the SDK is not served here): a marker GoogleMap
 * keeps, with the position, title and icon (null for the default marker) it was added with.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The stand-in's own reader, for tests: the icon, or null for the default marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
