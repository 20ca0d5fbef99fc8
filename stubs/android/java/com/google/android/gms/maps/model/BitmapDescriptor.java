package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor (the SDK is not served here): names the
 * drawable a marker is drawn with.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The stand-in's own reader, for tests: the drawable's resource id. */
    public int getResourceId() {
        return resourceId;
    }
}
