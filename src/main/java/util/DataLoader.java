/*
 * An AsyncTaskLoader base that caches the last delivered cursor and owns it. Each delivery closes
 * the previous cursor, cancelled or post-reset results are closed, and reset closes the cached
 * one. Starting redelivers the cache and reloads only when content changed or nothing is cached.
 */
package util;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader of one cursor of event data. Subclasses run the query in loadInBackground(); a new
 * cursor replaces (and closes) the one delivered before.
 */
public abstract class DataLoader extends AsyncTaskLoader<Cursor> {

    private Cursor cursor;

    protected DataLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Cursor data) {
        // After a reset nobody receives the cursor, so it is closed here instead of leaking.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old cursor closes only after the new one went out, and not when onStartLoading
        // redelivers the same cursor.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    /** A loader of no rows. */
    public static DataLoader empty(Context context) {
        // Its MatrixCursor has only an _id column and no rows.
        return new DataLoader(context) {
            @Override
            public Cursor loadInBackground() {
                return new android.database.MatrixCursor(new String[]{"_id"});
            }
        };
    }
}
