package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.Venue;

import permissions.PermissionRequest;
import ui.MapLocation;

/**
 * A venue's place on the single-venue map: its position, at the venue's zoom (else 17). Attached to
 * the screen's activity, it asks for location permission when the app has none; on the map it
 * turns on the device's own location once that is granted, so the user sees where they are.
 */
public class LocationProvider implements MapLocation {

    private static final float DEFAULT_ZOOM = 17f;

    private final Venue venue;
    private final PermissionRequest permission = new PermissionRequest(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    public LocationProvider(Venue venue) {
        this.venue = venue;
    }

    @Override
    public LatLng getLatLng() {
        return venue != null ? venue.getLatLng() : null;
    }

    @Override
    public float getZoom() {
        Float zoom = venue != null ? venue.getZoom() : null;
        return zoom != null ? zoom : DEFAULT_ZOOM;
    }

    @Override
    public void attach(Activity activity) {
        if (!permission.isGranted()) {
            ActivityCompat.requestPermissions(activity, permission.getPermissions(), 0);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setMap(GoogleMap map) {
        if (permission.isGranted()) {
            map.setMyLocationEnabled(true);
        }
    }
}
