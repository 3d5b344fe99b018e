package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapSurface;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Stand-in for the Google Maps SDK (see SupportMapFragment): a map, shown by its MapSurface. It
 * keeps its camera, markers and tile layers, and calls the app's listeners when a marker is tapped
 * or dragged, an info window is tapped or the map is tapped.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final MapSurface surface;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapClickListener mapClickListener;

    GoogleMap(MapSurface surface) {
        this.surface = surface;
    }

    public CameraPosition getCameraPosition() {
        return surface.getCamera();
    }

    public void moveCamera(CameraUpdate update) {
        surface.setCamera(update.move.from(surface.getCamera()));
    }

    /** Moves at once: this map doesn't animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public float getMinZoomLevel() {
        return MapSurface.MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MapSurface.MAX_ZOOM;
    }

    public Marker addMarker(MarkerOptions options) {
        return surface.addMarker(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return surface.addTileOverlay(options);
    }

    public UiSettings getUiSettings() {
        return new UiSettings(surface);
    }

    public Projection getProjection() {
        return new Projection(surface);
    }

    /** 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid: this map draws each as its plain background. */
    public void setMapType(int type) {
    }

    /** The device's own location: this map has no location source, so it shows none. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
        updateListeners();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
        updateListeners();
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
        updateListeners();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
        updateListeners();
    }

    private void updateListeners() {
        surface.setListeners(markerClickListener, infoWindowClickListener, markerDragListener, mapClickListener);
    }
}
