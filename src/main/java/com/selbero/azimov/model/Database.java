package com.selbero.azimov.model;

import android.database.Cursor;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Single values of the event database.
 */
public final class Database {

    private static final Database INSTANCE = new Database();

    private Database() {
    }

    public static Database getInstance() {
        return INSTANCE;
    }

    /**
     * The column's value (an integer) in the first row of the query, or the default when the event
     * has no open database, no such table or no such row.
     */
    public int queryInt(String table, String column, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, int defaultValue) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, table)) {
            return defaultValue;
        }
        String sql = "SELECT " + column + " FROM " + table + (selection != null ? " WHERE " + selection : "")
                + (groupBy != null ? " GROUP BY " + groupBy : "") + (having != null ? " HAVING " + having : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "");
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : defaultValue;
        }
    }
}
