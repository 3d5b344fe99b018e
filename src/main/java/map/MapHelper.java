/*
 * Passes camera, marker, overlay, zoom and UI calls straight through to the wrapped GoogleMap, so
 * map screens work with one object once the map is ready. The three listener setters adapt the
 * small interfaces declared here to GoogleMap's own listener types, and passing null clears the
 * map's listener. pause clears all three listeners and the stored overlay, so a screen that comes
 * back must set them again.
 */
package map;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import widget.LocationOverlay;

/**
 * The map screens' handle on a ready GoogleMap: camera, markers, overlays and the marker
 * listeners of the venue map.
 */
public class MapHelper {

    public interface OnMarkerSelectedListener {
        void onMarkerSelected(Marker marker);
    }

    public interface OnInfoClickListener {
        void onMarkerInfoClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final GoogleMap map;
    /**
     * Only set by setLocationOverlay and cleared by pause; nothing in this class reads it.
     */
    private LocationOverlay locationOverlay;

    public MapHelper(GoogleMap map) {
        this.map = map;
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public Projection getProjection() {
        return map.getProjection();
    }

    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return map.addTileOverlay(options);
    }

    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    /**
     * Returns the same value as getMinZoomLevel, just as getMaxZoom matches getMaxZoomLevel.
     */
    public float getMinZoom() {
        return map.getMinZoomLevel();
    }

    public float getMaxZoom() {
        return map.getMaxZoomLevel();
    }

    /**
     * The lint check is silenced here, so callers must already hold a location permission before
     * passing true; GoogleMap throws a SecurityException without one.
     */
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public void setMapType(int type) {
        map.setMapType(type);
    }

    /** The marker's own info window still opens after the listener ran. */
    public void setOnMarkerSelectedListener(OnMarkerSelectedListener listener) {
        map.setOnMarkerClickListener(listener == null ? null : marker -> {
            listener.onMarkerSelected(marker);
            // False leaves the click unconsumed, so the map's default handling runs after the
            // listener, and that also moves the camera onto the marker.
            return false;
        });
    }

    public void setOnInfoClickListener(OnInfoClickListener listener) {
        // A method reference adapts the listener to GoogleMap's info window click type; null
        // removes the map's listener.
        map.setOnInfoWindowClickListener(listener == null ? null : listener::onMarkerInfoClick);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        map.setOnMarkerDragListener(listener == null ? null : new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                listener.onMarkerDragStart(marker);
            }

            // Per-move drag updates are dropped; only the start and the end of a drag reach the
            // listener.
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                listener.onMarkerDragEnd(marker);
            }
        });
    }

    public void setLocationOverlay(LocationOverlay overlay) {
        locationOverlay = overlay;
    }

    /** Drops the listeners so a map outliving its screen no longer calls into it. */
    public void pause() {
        setOnMarkerSelectedListener(null);
        setOnInfoClickListener(null);
        setOnMarkerDragListener(null);
        locationOverlay = null;
    }
}
