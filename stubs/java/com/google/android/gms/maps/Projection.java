package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapSurface;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Google Maps SDK (see SupportMapFragment): what the map's view shows.
 */
public final class Projection {

    private final MapSurface surface;

    Projection(MapSurface surface) {
        this.surface = surface;
    }

    public VisibleRegion getVisibleRegion() {
        return surface.getVisibleRegion();
    }
}
