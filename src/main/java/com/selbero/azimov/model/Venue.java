package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import app.ui.VenueFilterFragment;
import bus.EventHub;
import navigation.ActionClick;
import navigation.NavigationEvent;
import net.sqlcipher.database.SQLiteDatabase;
import util.QueryLoader;

/**
 * A venue of the event data. On the venue map a venue sits in a map region (map_region) at
 * gps_lat/gps_long, focused at zoom_level and pinned from min_zoom on (null: at every zoom).
 */
public class Venue extends DataObject {

    public Venue(long id) {
        super("venue", id, row(id));
    }

    public Venue(long id, JSONObject data) {
        super("venue", id, data);
    }

    /** Null when the venue has no position. */
    public Double getLatitude() {
        return getData().isNull("gps_lat") ? null : getData().optDouble("gps_lat");
    }

    public Double getLongitude() {
        return getData().isNull("gps_long") ? null : getData().optDouble("gps_long");
    }

    public LatLng getLatLng() {
        Double lat = getLatitude();
        Double lng = getLongitude();
        return lat == null || lng == null ? null : new LatLng(lat, lng);
    }

    /** The zoom to show the venue at; null when it has none. */
    public Float getZoom() {
        return getData().isNull("zoom_level") ? null : (float) getData().optDouble("zoom_level");
    }

    public String getImageUrl() {
        return getData().isNull("image_url") ? null : getData().optString("image_url", null);
    }

    /** The first venue category the venue is filed under; -1 when none. */
    public long getCategory() {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, "venue_category_venue")) {
            return -1;
        }
        Cursor cursor = db.rawQuery("SELECT category FROM venue_category_venue WHERE venue = ? ORDER BY position LIMIT 1",
                new String[]{String.valueOf(getId())});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Opens the venue's detail screen. */
    /** The venues with these serials, A to Z. */
    public static util.EventsSource queryByIds(Context context, java.util.Set<Long> ids) {
        return () -> {
            SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
            StringBuilder marks = new StringBuilder();
            String[] args = new String[ids.size()];
            int i = 0;
            for (Long id : ids) {
                marks.append(i == 0 ? "?" : ", ?");
                args[i++] = String.valueOf(id);
            }
            if (db == null) {
                return new android.database.MatrixCursor(new String[]{"_id", "name"});
            }
            return db.rawQuery("SELECT serial AS _id, name FROM venue WHERE serial IN (" + marks + ") ORDER BY name", args);
        };
    }

    public void showDetails() {
        ActionClick action = new ActionClick("/venue");
        action.setItemId(String.valueOf(getId()));
        EventHub.post(new NavigationEvent(action));
    }

    /**
     * The serials of the venues of a map region that are pinned at this zoom, only those inside
     * bounds when bounds are given, and only those that the map filter lets through: the venues
     * picked in it (all when none is picked), and only the user's favourite venues while its
     * favourites switch is on. The filter argument is not used (callers pass null).
     */
    public static QueryLoader createMapLoader(Context context, String filter, long regionSerial, float zoom, LatLngBounds bounds) {
        StringBuilder sql = new StringBuilder(
                "SELECT serial FROM venue WHERE map_region = ? AND gps_lat IS NOT NULL AND gps_long IS NOT NULL"
                        + " AND (min_zoom IS NULL OR min_zoom <= ?)");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(regionSerial));
        args.add(String.valueOf(zoom));
        List<String> picked = new ArrayList<>();
        for (Long id : VenueCategory.loadSelectedIds(context)) {
            picked.add(String.valueOf(id));
        }
        if (!picked.isEmpty()) {
            appendIn(sql, args, picked);
        }
        if (VenueFilterFragment.isFavoritesFilterOn()) {
            appendIn(sql, args, VenueCategory.favoriteVenues());
        }
        if (bounds != null) {
            sql.append(" AND gps_lat BETWEEN ? AND ? AND gps_long BETWEEN ? AND ?");
            args.add(String.valueOf(bounds.southwest.latitude));
            args.add(String.valueOf(bounds.northeast.latitude));
            args.add(String.valueOf(bounds.southwest.longitude));
            args.add(String.valueOf(bounds.northeast.longitude));
        }
        sql.append(" ORDER BY name");
        return new QueryLoader(context, sql.toString(), args.toArray(new String[0]));
    }

    private static void appendIn(StringBuilder sql, List<String> args, List<String> serials) {
        sql.append(" AND serial IN (");
        for (int i = 0; i < serials.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        sql.append(")");
        args.addAll(serials);
    }

    /** The venue's row by column name; empty when it is not in the event database. */
    private static JSONObject row(long id) {
        JSONObject data = new JSONObject();
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null) {
            return data;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM venue WHERE serial = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    data.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                }
            }
        } catch (JSONException ignored) {
            // keys are column names, never null
        } finally {
            cursor.close();
        }
        return data;
    }
}
