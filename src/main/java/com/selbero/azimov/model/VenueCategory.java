package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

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
        String parent = String.valueOf(parentId);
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
    private static List<String> favoriteVenues() {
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
