/*
 * Counts the current profile's active favourite attendees with one COUNT query on the attendee
 * favourite table of the writable database, filtered by profile id.
 */
package store;

import android.database.Cursor;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

import app.api.BaseFavoriteSyncApi;
import app.db.DatabaseHelper;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The current profile's favourite attendees in the user database.
 */
public class FavoriteRepository {

    /** How many attendees the user keeps as favourites. */
    public int getCount() {
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase();
        // With no database there is nothing to count, so the result is zero.
        if (db == null) {
            return 0;
        }
        String profileId = ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getProfileId();
        // Only rows of this profile with a positive active flag count, and the try-with-resources
        // closes the cursor on every return path.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + BaseFavoriteSyncApi.FavoriteType.attendee.getTable()
                + " WHERE pid = ? AND active > 0", new String[]{profileId == null ? "" : profileId})) {
            // COUNT(*) yields one row, and the zero covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
