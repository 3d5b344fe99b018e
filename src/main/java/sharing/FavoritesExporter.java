/*
 * Builds a plain-text list of the user's favourites, grouped by My Schedule tab, and opens a share
 * chooser with it. For each tab, typeOf finds the favourite type whose data table name matches the
 * tab's host type, ignoring case. A tab is skipped when it has no matching type or the store gives
 * no event database for that type. Favourite rows come from FavoriteCursorQuery, and each row's
 * name is looked up by its serial in the type's data table.
 */
package sharing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;

import java.util.List;

import app.api.BaseFavoriteSyncApi.FavoriteType;
import app.api.FavoriteCursorQuery;
import app.db.FavoriteStore;
import app.res2.StringRes;
import discover.DiscoverTabs;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Shares the user's favourites of My Schedule tabs as text: per tab its title, then the names of
 * the favourites of the tab's kind (its host type: event, venue, entity, attendee).
 */
public final class FavoritesExporter {

    private FavoritesExporter() {
    }

    public static void export(Context context, List<DiscoverTabs.Tab> tabs) {
        StringBuilder text = new StringBuilder();
        FavoriteStore store = new FavoriteStore();
        for (DiscoverTabs.Tab tab : tabs) {
            FavoriteType type = typeOf(tab.getHostType());
            // The type check comes first, so eventDatabase is only asked for a known type.
            SQLiteDatabase data = type == null ? null : store.eventDatabase(type);
            if (data == null) {
                continue;
            }
            text.append(tab.getTitle()).append('\n');
            try (Cursor favorites = new FavoriteCursorQuery().query(type)) {
                // A null cursor counts as no favourites, so the tab's title is still written with
                // no lines under it.
                while (favorites != null && favorites.moveToNext()) {
                    // A row whose fourth column is zero or less adds no line.
                    if (favorites.getInt(3) <= 0) {
                        continue;
                    }
                    try (Cursor row = data.rawQuery("SELECT name FROM " + type.getDataTable() + " WHERE serial = ?",
                            new String[]{String.valueOf(favorites.getLong(1))})) {
                        // A serial with no row in the data table adds no line.
                        if (row.moveToFirst()) {
                            text.append("- ").append(row.getString(0)).append('\n');
                        }
                    } catch (SQLException e) {
                        // a kind whose table has no names
                    }
                }
            }
        }
        String title = context.getString(StringRes.export_favorites);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start when the context is not an activity.
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Returns null when no favourite type's data table name equals the host type, ignoring case.
     */
    private static FavoriteType typeOf(String hostType) {
        for (FavoriteType type : FavoriteType.values()) {
            if (type.getDataTable().equalsIgnoreCase(hostType)) {
                return type;
            }
        }
        return null;
    }
}
