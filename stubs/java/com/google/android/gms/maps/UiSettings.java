package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapSurface;

/**
 * Stand-in for the Google Maps SDK (see SupportMapFragment): the map's own controls. The zoom
 * controls show as two buttons; the compass (shown only when the map is turned, which this map
 * never is) and the my-location button (no device location here) don't show.
 */
public final class UiSettings {

    private final MapSurface surface;

    UiSettings(MapSurface surface) {
        this.surface = surface;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        surface.setZoomControlsEnabled(enabled);
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
