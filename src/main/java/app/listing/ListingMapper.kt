/*
 * create loads the model, then wraps it in a cell, tag or tile item by recommendation type. load
 * maps the object type to a favourite type, queries that type's data table by serial, and builds
 * the matching model class from the copied row.
 */
package app.listing

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import app.sync.RecommendationDto
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.SessionModel
import com.selbero.azimov.model.Venue
import org.json.JSONObject
import types.ObjectType

/**
 * Turns a recommendation into its list item: the recommended object is read from the event's
 * data (attendees from the attendee database) by serial, and the recommendation type picks the
 * kind of item. An object that can't be found gives an invalid item, which the list leaves out.
 */
open class ListingMapper(private val store: FavoriteStore = FavoriteStore()) : MatchViewModelFactory {

    override fun create(recommendation: RecommendationDto): Item {
        val model = load(ObjectType.getFromShortType(recommendation.objectType.type), recommendation.objectId)
        // Any other recommendation type gives an EmptyItem.
        return when (Item.ItemType.fromString(recommendation.recommendationType)) {
            Item.ItemType.CELL -> MatchCellViewModel(model, recommendation.recommendationPhrase)
            Item.ItemType.TAG -> TagItem(model, recommendation.recommendationIds)
            // A null phrase becomes an empty string for tiles; cells get it as is.
            Item.ItemType.TILE -> TileItem(model, recommendation.recommendationPhrase.orEmpty())
            else -> EmptyItem()
        }
    }

    protected open fun load(type: ObjectType, objectId: String): DataObject {
        // A non-numeric id such as "abc" gives -1, which skips the query and yields a model with
        // serial -1 and an empty row.
        val serial = objectId.toLongOrNull() ?: -1L
        val row = JSONObject()
        val favoriteType = when (type) {
            ObjectType.EVENT -> FavoriteType.event
            ObjectType.INDEX -> FavoriteType.index
            ObjectType.VENUE -> FavoriteType.venue
            ObjectType.ATTENDEE -> FavoriteType.attendee
            ObjectType.INVALID -> null
        }
        if (favoriteType != null && serial >= 0) {
            // A null database leaves the row empty.
            store.eventDatabase(favoriteType)
                ?.rawQuery("SELECT * FROM ${favoriteType.dataTable} WHERE serial = ?", arrayOf(serial.toString()))
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        for (i in 0 until cursor.columnCount) {
                            // Null columns stay absent from the row; every other value is stored
                            // as its string form, whatever the column type.
                            if (!cursor.isNull(i)) row.put(cursor.getColumnName(i), cursor.getString(i))
                        }
                    }
                }
        }
        return when (type) {
            ObjectType.EVENT -> SessionModel(serial, row)
            ObjectType.INDEX -> Entity(serial, row)
            ObjectType.VENUE -> Venue(serial, row)
            ObjectType.ATTENDEE -> Attendee(serial, row)
            ObjectType.INVALID -> DataObject("", serial, row)
        }
    }
}
