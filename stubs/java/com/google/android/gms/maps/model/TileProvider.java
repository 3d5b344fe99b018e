package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK (see com.google.android.gms.maps.SupportMapFragment): the
 * images of a tile layer, by tile column, row and zoom (the 2^zoom by 2^zoom grid of the world).
 */
public interface TileProvider {

    /** The answer for a tile that the layer does not have. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
