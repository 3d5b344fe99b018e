package com.selbero.azimov.model;

import android.database.Cursor;
import android.graphics.Color;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;

/** A track of the event data, read from the event database's "track" table by serial. */
public class Track {

    private final int id;
    private final String color;

    public Track(int id) {
        this.id = id;
        String value = null;
        SQLiteDatabase db = id < 0 ? null : new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.event);
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT color FROM track WHERE serial = ?", new String[]{String.valueOf(id)});
            try {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        this.color = value;
    }

    public int getId() {
        return id;
    }

    /** The track's colour; -1 when it has none or it can't be read. */
    public int getColor() {
        if (color == null || color.isEmpty()) {
            return -1;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
