package util;

import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.MapRegion;

/** Where the event takes place: the centre of its first map region; null when it has none. */
public final class EventLocation {

    private EventLocation() {
    }

    public static LatLng getLatLng() {
        return MapRegion.getFirstCentre();
    }
}
