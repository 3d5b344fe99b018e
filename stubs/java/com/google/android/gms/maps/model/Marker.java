package com.google.android.gms.maps.model;

import android.widget.TextView;

/**
 * Stand-in for the Google Maps SDK (see com.google.android.gms.maps.SupportMapFragment): a marker
 * on a map. Its view shows its icon with its title under it; a shown info window frames the
 * title.
 */
public final class Marker {

    private final MapSurface map;
    final TextView view;
    private LatLng position;
    private String snippet;
    private final String title;
    private final boolean draggable;
    boolean dragging;

    Marker(MapSurface map, MarkerOptions options, TextView view) {
        this.map = map;
        this.view = view;
        position = options.getPosition();
        snippet = options.getSnippet();
        title = options.getTitle();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.requestLayout();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
