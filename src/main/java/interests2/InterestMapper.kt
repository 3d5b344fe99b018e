package interests2

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import com.pritelor.core.model.ActionRequest
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.SessionModel
import com.selbero.azimov.model.Venue
import org.json.JSONObject

/** Finds the object an interest is about in the event's data. */
object InterestMapper {

    /** The favourites kind of an action target type; null for kinds that can't be saved. */
    fun favoriteType(targetType: String): FavoriteType? = when (targetType) {
        "session", "private_session", "invite_session" -> FavoriteType.event
        "attendee" -> FavoriteType.attendee
        "venue" -> FavoriteType.venue
        "entity" -> FavoriteType.index
        else -> null
    }

    fun map(request: ActionRequest): DataObject? = toDataObject(request)

    /** The object with its row, or null when its kind, id or row is unknown or there is no data. */
    fun toDataObject(request: ActionRequest): DataObject? {
        val type = favoriteType(request.target.type) ?: return null
        val serial = request.id.toLongOrNull() ?: return null
        val db = FavoriteStore().eventDatabase(type) ?: return null
        val row = db.rawQuery("SELECT * FROM ${type.dataTable} WHERE serial = ?", arrayOf(serial.toString())).use { cursor ->
            if (!cursor.moveToFirst()) return null
            JSONObject().apply {
                for (i in 0 until cursor.columnCount) put(cursor.getColumnName(i), cursor.getString(i))
            }
        }
        return when (type) {
            FavoriteType.event -> SessionModel(serial, row)
            FavoriteType.attendee -> Attendee(serial, row)
            FavoriteType.venue -> Venue(serial, row)
            FavoriteType.index -> Entity(serial, row)
        }
    }
}
