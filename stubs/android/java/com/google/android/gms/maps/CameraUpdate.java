package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate (the SDK is not served here): a camera move
 * made by CameraUpdateFactory, either to a point and zoom or to fit bounds.
 */
public final class CameraUpdate {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
    }

    CameraUpdate(LatLngBounds bounds) {
        this.target = null;
        this.zoom = 0;
        this.bounds = bounds;
    }

    /** The camera after this move. Bounds give their centre and the largest zoom that shows them all. */
    CameraPosition apply(CameraPosition current) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        // One tile's width shows 360 degrees of longitude at zoom 0; each level halves it.
        double span = Math.max(lngSpan, latSpan * 2);
        float fit = span <= 0 ? MAX_ZOOM : (float) (Math.log(360 / span) / Math.log(2));
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
    }
}
