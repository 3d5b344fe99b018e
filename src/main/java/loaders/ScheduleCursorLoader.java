/*
 * Builds a cursor of favourite events in a background loader. It collects favourite serials from
 * the favourite query, then selects those events from the event database, with their venue name as
 * subtitle and ordered by start time. The static create factory is the only way to construct it.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.BaseFavoriteSyncApi.FavoriteType;
import app.api.FavoriteCursorQuery;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;
import util.DataLoader;

/**
 * Loads the user's favourite sessions, by start time, for a timeline whose short types hold
 * sessions ("e"; no types: all kinds): columns _id, title, subtitle (the venue), time_start,
 * time_stop.
 */
public final class ScheduleCursorLoader extends DataLoader {

    private final String[] types;

    private ScheduleCursorLoader(Context context, String[] types) {
        super(context);
        this.types = types;
    }

    public static ScheduleCursorLoader create(Activity activity, String[] types) {
        return new ScheduleCursorLoader(activity, types);
    }

    @Override
    public Cursor loadInBackground() {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(FavoriteType.event);
        // Without an event database the loader returns a null cursor rather than failing.
        if (db == null) {
            return null;
        }
        List<String> serials = new ArrayList<>();
        // Favourites are gathered only when no types are given or "e" is among them; otherwise
        // serials stays empty and the query is built with no placeholders.
        if (types.length == 0 || Arrays.asList(types).contains("e")) {
            try (Cursor favorites = new FavoriteCursorQuery().query(FavoriteType.event)) {
                while (favorites != null && favorites.moveToNext()) {
                    // A favourite row counts only when its column 3 is positive; its column 1
                    // serial is passed as text to the bound arguments.
                    if (favorites.getInt(3) > 0) {
                        serials.add(String.valueOf(favorites.getLong(1)));
                    }
                }
            }
        }
        // One "?" per serial, so three serials give "IN (?,?,?)" with the serials bound in order.
        String[] marks = new String[serials.size()];
        Arrays.fill(marks, "?");
        Cursor cursor = db.rawQuery("SELECT event.serial AS _id, event.name AS title, venue.name AS subtitle,"
                + " event.time_start, event.time_stop FROM event LEFT JOIN venue ON venue.serial = event.venue"
                + " WHERE event.serial IN (" + String.join(",", marks) + ") ORDER BY event.time_start",
                serials.toArray(new String[0]));
        // Counting makes the query run now, on the loader's background thread, rather than when
        // the cursor is first read.
        cursor.getCount();
        return cursor;
    }
}
