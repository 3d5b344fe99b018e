package com.selbero.azimov.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own map pins, kept on the device: table user_pins (_id, label, lat, lon, icon: the
 * drawable name of the pin's icon, or null). Open before use, close after.
 */
public class UserPinsDb {

    private static final String NAME = "user_pins.db";
    private static final int VERSION = 1;

    private Helper helper;
    private SQLiteDatabase db;

    public void open(Context context) {
        helper = new Helper(context.getApplicationContext());
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        db = null;
    }

    /** Every pin, oldest first; columns 0 _id, 1 label, 2 lat, 3 lon, 4 icon. */
    public Cursor query() {
        return db.query("user_pins", new String[]{"_id", "label", "lat", "lon", "icon"}, null, null, null, null, "_id");
    }

    /** Stores a pin and returns its id. */
    public long insert(String label, double lat, double lon, String icon) {
        ContentValues values = new ContentValues();
        values.put("label", label);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("icon", icon);
        return db.insert("user_pins", null, values);
    }

    public void delete(long id) {
        db.delete("user_pins", "_id = ?", new String[]{String.valueOf(id)});
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user_pins (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, lat REAL, lon REAL, icon TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
