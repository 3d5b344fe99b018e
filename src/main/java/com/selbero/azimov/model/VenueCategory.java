package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.api.BaseFavoriteSyncApi;
import app.db.DatabaseHelper;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;
import util.ListQuery;

/**
 * The venue categories of the event database: table venue_category (serial, name, parent: 0 at the
 * top, position, language_code: null for every language) and venue_category_venue (category, venue)
 * that files the venues under them.
 */
public class VenueCategory {

    private static final String PREF_SELECTED_VENUES = "pref_map_filter_venue_ids";

    private final long serial;

    public VenueCategory(long serial) {
        this.serial = serial;
    }

    /** The serials of the venues filed directly under this category. */
    public Set<Long> getVenueIds(Context context) {
        Set<Long> ids = new LinkedHashSet<>();
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, "venue_category_venue")) {
            return ids;
        }
        Cursor cursor = db.rawQuery("SELECT venue FROM venue_category_venue WHERE category = ? ORDER BY position",
                new String[]{String.valueOf(serial)});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** The category's name; null when it is unknown. */
    public static String getName(Context context, long serial) {
        return value("name", serial);
    }

    /** The serial of the category above (0: the top level). */
    public static long getParentSerial(long serial) {
        String parent = value("parent", serial);
        return parent == null ? 0 : Long.parseLong(parent);
    }

    /**
     * The rows under a category (0 or -1: the top level) in the device's language, as
     * createQuery gives them. The selection (serials joined by commas) stays with the list, which
     * ticks the rows itself.
     */
    public static ListQuery createLoader(Context context, long serial, String selectedIds, boolean liked) {
        return createQuery(context, Math.max(serial, 0), Locale.getDefault().getLanguage(), liked);
    }

    /** The venues the user picked in the map filter. */
    public static Set<Long> loadSelectedIds(Context context) {
        Set<Long> ids = new LinkedHashSet<>();
        String stored = AppPreferences.getInstance().getString(PREF_SELECTED_VENUES, "");
        for (String id : TextUtils.split(stored == null ? "" : stored, ",")) {
            if (!id.isEmpty()) {
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }

    public static void saveSelectedIds(Context context, Set<Long> ids) {
        AppPreferences.getInstance().putString(PREF_SELECTED_VENUES, TextUtils.join(",", ids));
    }

    private static String value(String column, long serial) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, "venue_category")) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM venue_category WHERE serial = ?",
                new String[]{String.valueOf(serial)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** True when the event has no venue categories (or no event database is open). */
    public static boolean hasNoCategories(Context context) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null) {
            return true;
        }
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"venue_category"});
        try {
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                return true;
            }
        } finally {
            cursor.close();
        }
        cursor = db.rawQuery("SELECT COUNT(*) FROM venue_category", new String[0]);
        try {
            return !cursor.moveToFirst() || cursor.getInt(0) == 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The rows under one category (0: the top level): its sub-categories (kind "category") in the
     * language or for every language, then its venues (kind "venue"), only the user's favourite
     * venues when liked. Columns _id, name, kind.
     */
    public static ListQuery createQuery(Context context, long parentId, String languageCode, boolean liked) {
        List<String> args = new ArrayList<>();
        String parent = String.valueOf(Math.max(parentId, 0));
        args.add(parent);
        args.add(languageCode);
        args.add(parent);
        StringBuilder sql = new StringBuilder(
                "SELECT _id, name, kind FROM ("
                        + "SELECT serial AS _id, name, 'category' AS kind, 0 AS section, position FROM venue_category"
                        + " WHERE parent = ? AND (language_code IS NULL OR language_code = ?)"
                        + " UNION ALL "
                        + "SELECT v.serial AS _id, v.name, 'venue' AS kind, 1 AS section, l.position FROM venue v"
                        + " JOIN venue_category_venue l ON l.venue = v.serial WHERE l.category = ?");
        if (liked) {
            List<String> favorites = favoriteVenues();
            sql.append(" AND v.serial IN (");
            for (int i = 0; i < favorites.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            sql.append(")");
            args.addAll(favorites);
        }
        sql.append(") ORDER BY section, position, name");
        return new ListQuery(context, sql.toString(), args.toArray(new String[0]));
    }

    /** The serials of the current profile's favourite venues, from the user database. */
    static List<String> favoriteVenues() {
        List<String> serials = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        if (db == null) {
            return serials;
        }
        String profileId = ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getProfileId();
        Cursor cursor = db.rawQuery("SELECT serial FROM " + BaseFavoriteSyncApi.FavoriteType.venue.getTable()
                + " WHERE pid = ? AND active > 0", new String[]{profileId == null ? "" : profileId});
        try {
            while (cursor.moveToNext()) {
                serials.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return serials;
    }
}
