package com.selbero.azimov.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;

import app.R;
import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;
import util.ListQuery;

/**
 * The categories (table type) that the event data files its objects under, and the attendee
 * categories: table attendee_category (serial, name, parent: 0 at the top, position) with
 * attendee_category_attendee (category, attendee) that files the attendees under them.
 */
public final class Category {

    private final long serial;

    /** The attendee category with this serial. */
    public Category(long serial) {
        this.serial = serial;
    }

    /** The attendee category's name; null when it is unknown. */
    public String name() {
        SQLiteDatabase db = eventDatabase();
        if (db == null || !MapRegion.hasTable(db, "attendee_category")) {
            return null;
        }
        try (Cursor cursor = db.rawQuery("SELECT name FROM attendee_category WHERE serial = ?",
                new String[]{String.valueOf(serial)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The attendee categories by position (columns _id, name): those under the category that the
     * filter names, or all of them without a filter.
     */
    public static Loader<Cursor> queryByFilter(Activity activity, String filter) {
        return filter == null
                ? new ListQuery(activity, "SELECT serial AS _id, name FROM attendee_category ORDER BY position, name", null)
                : new ListQuery(activity, "SELECT serial AS _id, name FROM attendee_category WHERE parent = ?"
                        + " ORDER BY position, name", new String[]{filter});
    }

    /** True when the event files its attendees under categories. */
    public static boolean hasCategories(Context context) {
        SQLiteDatabase db = eventDatabase();
        if (db == null || !MapRegion.hasTable(db, "attendee_category")) {
            return false;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM attendee_category", new String[0])) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static SQLiteDatabase eventDatabase() {
        return new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
    }

    /**
     * The categories' names by id.
     *
     * @param withAll whether an entry for all categories comes first
     */
    public static String[] getNames(boolean withAll) {
        String[] names = SearchQueries.names("type", "SELECT name FROM type ORDER BY id");
        if (!withAll) {
            return names;
        }
        String[] all = new String[names.length + 1];
        all[0] = Controller.getContext().getString(R.string.search_all_categories);
        System.arraycopy(names, 0, all, 1, names.length);
        return all;
    }
}
