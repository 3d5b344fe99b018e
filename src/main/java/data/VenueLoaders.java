package data;

import android.content.Context;

import app.api.BaseFavoriteSyncApi;
import app.db.FavoriteStore;
import com.selbero.azimov.model.MapRegion;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.QueryLoader;

/**
 * Loaders of the event's venues for lists.
 */
public final class VenueLoaders {

    private VenueLoaders() {
    }

    /**
     * The venues A to Z (columns _id, name): those filed under the given venue categories (serials),
     * or every venue when none is given. Venues have no tiers, so maxDegree (the deepest tier a
     * list shows) leaves them all.
     */
    public static QueryLoader create(Context context, String[] types, int maxDegree) {
        List<String> args = types == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(types));
        StringBuilder sql = new StringBuilder("SELECT serial AS _id, name FROM venue");
        if (!args.isEmpty()) {
            SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
            if (db == null || !MapRegion.hasTable(db, "venue_category_venue")) {
                // an event without venue categories files no venue under them
                return QueryLoader.empty(context);
            }
            sql.append(" WHERE serial IN (SELECT venue FROM venue_category_venue WHERE category IN (");
            for (int i = 0; i < args.size(); i++) {
                sql.append(i == 0 ? "?" : ", ?");
            }
            sql.append("))");
        }
        sql.append(" ORDER BY name COLLATE NOCASE");
        return new QueryLoader(context, sql.toString(), args.toArray(new String[0]));
    }
}
