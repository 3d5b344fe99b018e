package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.api.BaseFavoriteSyncApi;
import app.api.MapTileDownloader;
import app.db.FavoriteStore;
import app.res2.ConfigReader;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The map regions of the event (map_region table: serial, name, path of the region's map image,
 * tile archive or tile URL, is_zip, zoom_level, gps_lat, gps_long, min_zoom, max_zoom, ocean_map,
 * position). The current region is the one the venue map shows; a navigation to the map may set
 * it, and until then it is the first region.
 */
public class MapRegion {

    /** The columns of query(), in their order. */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "map_region.serial", "map_region.name", "map_region.path", "map_region.is_zip",
            "map_region.zoom_level", "map_region.gps_lat", "map_region.gps_long",
            "map_region.min_zoom", "map_region.max_zoom", "map_region.ocean_map"));

    private static volatile long currentSerial = -1;

    /** The current region's serial: the one set last, else the first region's (-1 with no regions). */
    public static long getCurrentSerial() {
        if (currentSerial != -1) {
            return currentSerial;
        }
        String first = firstValue("serial");
        return first != null ? Long.parseLong(first) : -1;
    }

    public static void setCurrentSerial(long serial) {
        currentSerial = serial;
    }

    /** The row of one region (columns as in COLUMNS); null when there is no event database or table. */
    public static Cursor query(long serial) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        return db.rawQuery("SELECT " + TextUtils.join(", ", COLUMNS) + " FROM map_region WHERE map_region.serial = ?",
                new String[]{String.valueOf(serial)});
    }

    public static int getCount() {
        SQLiteDatabase db = database();
        if (db == null) {
            return 0;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM map_region", new String[0]);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The centre of the first region (by position); null with no regions. */
    public static LatLng getFirstCentre() {
        String lat = firstValue("gps_lat");
        String lng = firstValue("gps_long");
        return lat == null || lng == null ? null : new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /** The name of the first region (by position), which the map shows as its title; null with no regions. */
    public static String getFirstPath() {
        return firstValue("name");
    }

    /** The current region's path: the region the map shows. */
    public static String getRegionId() {
        return currentValue("path");
    }

    public static boolean isZip(long serial) {
        return "1".equals(value(serial, "is_zip"));
    }

    /** True when the current region is open water: there is nothing to find or pin on it. */
    public static boolean isOceanMap() {
        return "1".equals(currentValue("ocean_map"));
    }

    /** True once the tiles of this region path were downloaded and unpacked. */
    public static boolean isDownloaded(Context context, String region) {
        return region != null && AppPreferences.getInstance().hasKey(MapTileDownloader.downloadedFlagKey(region));
    }

    /** True while the unpacked tiles of the current region are still on disk. */
    public static boolean isCacheValid() {
        String region = getRegionId();
        if (region == null) {
            return false;
        }
        String path = AppPreferences.getInstance().getString(MapTileDownloader.downloadedFlagKey(region), null);
        return path != null && new File(path).exists();
    }

    /** Whether the event keeps region maps on the device for use without a connection. */
    public static boolean isOfflineMapEnabled() {
        return ConfigReader.getBoolean("CONFIG_map_offline_enabled", false);
    }

    /** True when a region with a map still has to be downloaded. */
    public static boolean isUpdatePending(Context context, String region) {
        return !TextUtils.isEmpty(region) && !isDownloaded(context, region);
    }

    /** The number of venue categories the map can be filtered by. */
    public static int getFilterTypeCount() {
        SQLiteDatabase db = database();
        if (db == null || !hasTable(db, "venue_category")) {
            return 0;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM venue_category", new String[0]);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static String currentValue(String column) {
        return value(getCurrentSerial(), column);
    }

    private static String value(long serial, String column) {
        Cursor cursor = query(serial);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(COLUMNS.indexOf("map_region." + column)) : null;
        } finally {
            cursor.close();
        }
    }

    private static String firstValue(String column) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT " + TextUtils.join(", ", COLUMNS)
                + " FROM map_region ORDER BY map_region.position, map_region.serial LIMIT 1", new String[0]);
        try {
            return cursor.moveToFirst() ? cursor.getString(COLUMNS.indexOf("map_region." + column)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The event database, when it is open and has the map_region table. */
    private static SQLiteDatabase database() {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        return db != null && hasTable(db, "map_region") ? db : null;
    }

    /** Whether the database holds the table (the map's model classes, the search and the schedule's filters share this check). */
    public static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
