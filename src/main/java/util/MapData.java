package util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.UserPinsDb;

import java.util.Locale;

/** The map's stored data: the user's pins, and what kind of map a region path is. */
public final class MapData {

    private MapData() {
    }

    /** Stores a pin and returns its id. */
    public static long savePin(Context context, String name, LatLng position, String icon) {
        UserPinsDb db = new UserPinsDb();
        db.open(context);
        try {
            return db.insert(name, position.latitude, position.longitude, icon);
        } finally {
            db.close();
        }
    }

    public static void deletePin(Context context, long id) {
        UserPinsDb db = new UserPinsDb();
        db.open(context);
        try {
            db.delete(id);
        } finally {
            db.close();
        }
    }

    /** True when the region's map is a single picture (not tiles). */
    public static boolean isImageFile(String region) {
        if (region == null) {
            return false;
        }
        String path = region.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
                || path.endsWith(".gif") || path.endsWith(".webp");
    }
}
