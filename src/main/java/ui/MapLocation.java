package ui;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * The place a map screen shows: its position (null when unknown) and the zoom to show it at. It is
 * attached to the screen's activity and then to its map.
 */
public interface MapLocation {

    LatLng getLatLng();

    float getZoom();

    void attach(Activity activity);

    void setMap(GoogleMap map);
}
