package util;

import android.content.Context;
import android.database.Cursor;

/**
 * A loader of rows of the event database (see ListQuery).
 */
public class QueryLoader extends ListQuery {

    public QueryLoader(Context context, String sql, String[] args) {
        super(context, sql, args);
    }

    /** A loader that delivers no rows. */
    public static QueryLoader empty(Context context) {
        return new QueryLoader(context, null, null) {
            @Override
            public Cursor loadInBackground() {
                return null;
            }
        };
    }
}
