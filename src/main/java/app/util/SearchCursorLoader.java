package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.selbero.azimov.model.MapRegion;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;
import util.QueryLoader;

/**
 * Loads one section of search results from the event database. Where there is nothing to search
 * (no query, or an event database without the section's table) it delivers a cursor without rows,
 * so the section empties.
 */
public class SearchCursorLoader extends QueryLoader {

    private final String table;

    public SearchCursorLoader(Context context, String table, String sql, String[] args) {
        super(context, sql, args);
        this.table = table;
    }

    /** A loader that delivers no rows. */
    public static SearchCursorLoader empty(Context context) {
        return new SearchCursorLoader(context, null, null, null);
    }

    @Override
    public Cursor loadInBackground() {
        SQLiteDatabase db = table == null ? null
                : new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null || !MapRegion.hasTable(db, table)) {
            return new MatrixCursor(new String[] {"_id", "title", "subtitle"});
        }
        return super.loadInBackground();
    }
}
