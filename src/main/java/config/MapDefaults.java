package config;

import com.google.android.gms.maps.model.LatLng;

import util.EventLocation;

/** The map's position when nothing else gives one: the event's location (0, 0 when unknown). */
public final class MapDefaults {

    private MapDefaults() {
    }

    public static double latitude() {
        LatLng location = EventLocation.getLatLng();
        return location != null ? location.latitude : 0;
    }

    public static double longitude() {
        LatLng location = EventLocation.getLatLng();
        return location != null ? location.longitude : 0;
    }
}
