package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK (see com.google.android.gms.maps.SupportMapFragment): where
 * the map's camera looks (target), at which zoom; tilt and bearing are kept as given.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
