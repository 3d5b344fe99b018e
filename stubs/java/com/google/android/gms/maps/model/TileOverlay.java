package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK (see com.google.android.gms.maps.SupportMapFragment): a tile
 * layer on a map.
 */
public final class TileOverlay {

    private final MapSurface map;
    final TileOverlayOptions options;

    TileOverlay(MapSurface map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
