package maputil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selbero.azimov.model.MarkerObject;
import com.selbero.azimov.model.ResourceLookup;

import app.res2.ConfigReader;
import map.MapHelper;

/**
 * Map markers of the venue map. A marker's snippet names what it stands for as
 * "TYPE-serial-icon" (e.g. "USER_PIN-3-pin_red"; a venue's icon part is a blank).
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static String buildMarkerId(MarkerObject.MarkerType type, long serial, String icon) {
        return type.name() + "-" + serial + "-" + (icon == null ? "" : icon);
    }

    /** What the marker stands for; null when its snippet is not a marker id. */
    public static MarkerObject fromMarker(Marker marker) {
        String id = marker.getSnippet();
        if (id == null) {
            return null;
        }
        String[] parts = id.split("-", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            String icon = parts.length == 3 && !TextUtils.isEmpty(parts[2].trim()) ? parts[2].trim() : null;
            return new MarkerObject(MarkerObject.MarkerType.valueOf(parts[0]), Long.parseLong(parts[1]), icon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static MarkerObject getMarkerObject(Marker marker) {
        return fromMarker(marker);
    }

    /** A user pin: shows its title and moves the camera onto it. */
    public static void selectUserPin(Activity activity, Marker marker, long serial, MapHelper map) {
        marker.showInfoWindow();
        map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    /** The drawable names of the pin icons the event offers (CONFIG_map_pin_icons, comma-separated). */
    public static String[] getPinIconNames(Context context) {
        String names = ConfigReader.getString("CONFIG_map_pin_icons", "");
        return TextUtils.isEmpty(names) ? new String[0] : names.split("\\s*,\\s*");
    }

    /** A draggable user pin with its stored id; the icon by drawable name, else the default marker. */
    public static MarkerOptions createPinMarker(Activity activity, LatLng position, String icon, String title, long id) {
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .title(title)
                .snippet(buildMarkerId(MarkerObject.MarkerType.USER_PIN, id, icon))
                .draggable(true);
        int iconRes = TextUtils.isEmpty(icon) ? 0 : ResourceLookup.getIdentifier("drawable", icon);
        if (iconRes != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(iconRes));
        }
        return options;
    }
}
