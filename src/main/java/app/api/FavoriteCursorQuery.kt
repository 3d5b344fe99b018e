package app.api

import android.database.Cursor
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator

/** The current profile's favourites of one kind: columns pid, serial, date, active. */
open class FavoriteCursorQuery {

    /** The rows, or null when the user database can't be opened; the caller closes the cursor. */
    open fun query(type: FavoriteType): Cursor? {
        val db = DatabaseHelper.getWritableDatabase() ?: return null
        val pid = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId.orEmpty()
        return db.rawQuery("SELECT pid, serial, date, active FROM ${type.table} WHERE pid = ?", arrayOf(pid))
    }
}
