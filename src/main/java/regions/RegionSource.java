package regions;

import android.database.Cursor;

import com.selbero.azimov.model.MapRegion;

import java.util.NoSuchElementException;

import io.reactivex.Single;
import location.MapLocation;

/**
 * Reads map regions from the event database (map_region) for the map screens.
 */
public class RegionSource {

    /** The region with this serial; fails with NoSuchElementException when there is none. */
    public Single<RegionData> load(long serial) {
        return Single.fromCallable(() -> {
            RegionData region = read(serial);
            if (region == null) {
                throw new NoSuchElementException("No map region " + serial);
            }
            return region;
        });
    }

    /** The region with this serial as a map location; an empty location when there is none. */
    public Single<MapLocation> getRegion(long serial) {
        return Single.fromCallable(() -> {
            RegionData region = read(serial);
            return region != null ? region : new MapLocation(null, null);
        });
    }

    private static RegionData read(long serial) {
        Cursor cursor = MapRegion.query(serial);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new RegionData(
                    cursor.getLong(MapRegion.COLUMNS.indexOf("map_region.serial")),
                    cursor.getString(MapRegion.COLUMNS.indexOf("map_region.name")),
                    cursor.getString(MapRegion.COLUMNS.indexOf("map_region.path")));
        } finally {
            cursor.close();
        }
    }
}
