package util;

import android.content.Context;
import android.database.Cursor;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Loads the rows of one list from the event database: the SQL with its parameters, run in the
 * background; null while the event has no open database.
 */
public class ListQuery extends DataLoader {

    private final String sql;
    private final String[] args;

    public ListQuery(Context context, String sql, String[] args) {
        super(context);
        this.sql = sql;
        this.args = args;
    }

    @Override
    public Cursor loadInBackground() {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery(sql, args);
        // the rows are read here, off the main thread
        cursor.getCount();
        return cursor;
    }
}
