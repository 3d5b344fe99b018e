package com.selbero.azimov.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The categories of the index entities (sponsors, exhibitors, speakers): table event_type_category
 * (serial, name, parent: 0 at the top, data_ext: a JSON object of extra values).
 */
public class CategoryStore {

    private final long serial;

    public CategoryStore(int serial) {
        this.serial = serial;
    }

    /** The category's name; null when it is unknown. */
    public static String getName(long serial) {
        return value("name", serial);
    }

    /** The serial of the category above (0: none). */
    public static long getParentId(long serial) {
        String parent = value("parent", serial);
        return parent == null ? 0 : Long.parseLong(parent);
    }

    /** The category's extra value under the key; null when it has none. */
    public String getHeaderValue(String key) {
        String dataExt = value("data_ext", serial);
        if (dataExt == null || key == null) {
            return null;
        }
        try {
            return new JSONObject(dataExt).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String value(String column, long serial) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, "event_type_category")) {
            return null;
        }
        try (Cursor cursor = db.rawQuery("SELECT " + column + " FROM event_type_category WHERE serial = ?",
                new String[]{String.valueOf(serial)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
