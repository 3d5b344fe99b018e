package interests2

import android.content.Context
import app.db.DatabaseHelper
import app.db.FavoriteStore
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.typeName
import java.util.Date

/**
 * The stored favourite count of the object for the current profile: above 0 saved, below 0 saved
 * for good (locked), 0 when not saved or the object can't be saved.
 */
internal fun DataObject.favoriteScore(): Int {
    val type = InterestMapper.favoriteType(typeName()) ?: return 0
    val db = DatabaseHelper.getWritableDatabase() ?: return 0
    val pid = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId.orEmpty()
    return db.rawQuery(
        "SELECT active FROM ${type.table} WHERE pid = ? AND serial = ?", arrayOf(pid, getId().toString())
    ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
}

/** Only a "favoritable" value of 0 in the object's row blocks saving it. */
internal fun DataObject.isFavoritable(): Boolean =
    InterestMapper.favoriteType(typeName()) != null && getData().optString("favoritable") != "0"

/** Saves the object, or removes it when saved; marked changed for the next sync. */
internal fun DataObject.toggleFavorite(context: Context) {
    val type = InterestMapper.favoriteType(typeName()) ?: return
    val count = if (favoriteScore() > 0) 0 else 1
    FavoriteStore().write(type, getId(), count, Date().toString(), null, 1)
}
