package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;
import util.ListQuery;

/**
 * The session categories of the event database: table event_category (serial, name, parent: 0 at
 * the top, position) and event_category_event (category, event) that files the sessions under them.
 */
public final class EventCategory {

    private EventCategory() {
    }

    /** The category's name; null when it is unknown. */
    public static String getName(long serial) {
        return value("name", serial);
    }

    /** The serial of the category above (0: the top level). */
    public static long getParentId(long serial) {
        String parent = value("parent", serial);
        return parent == null ? 0 : Long.parseLong(parent);
    }

    /**
     * The categories under one category (0: the top level), by position: those with categories of
     * their own are of kind "category", the others of kind "event_list" (their sessions). Columns
     * _id, name, kind. The time filter and the upcoming flag are the session lists' own.
     */
    public static ListQuery query(Context context, long contextId, long parentId, String timeFilter, boolean upcoming,
                                  Object unused) {
        return new ListQuery(context, "SELECT serial AS _id, name, CASE WHEN EXISTS (SELECT 1 FROM event_category child"
                + " WHERE child.parent = c.serial) THEN 'category' ELSE 'event_list' END AS kind FROM event_category c"
                + " WHERE parent = ? ORDER BY position, name", new String[]{String.valueOf(Math.max(parentId, 0))});
    }

    private static String value(String column, long serial) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, "event_category")) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM event_category WHERE serial = ?",
                new String[]{String.valueOf(serial)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
