package com.selbero.azimov.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import app.db.FavoriteStore
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import types.ObjectType

/**
 * A star that shows whether the object is a favourite of the current profile and, unless read
 * only, toggles it on a tap. A toggle is stored as changed here, so the next favourites sync
 * sends it to the server.
 */
open class FavoriteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    protected open val store = FavoriteStore()

    /**
     * [title] names the object for accessibility; [readOnly] shows the state without toggling.
     * Kinds that can't be favourites hide the view.
     */
    open fun bind(model: DataObject?, title: String, activity: Activity, readOnly: Boolean) {
        val type = model?.let { favoriteType(it) }
        if (model == null || type == null || !model.isValid) {
            visibility = GONE
            setOnClickListener(null)
            return
        }
        visibility = VISIBLE
        show(isFavorite(type, model.id))
        contentDescription = title.ifEmpty { context.getString(app.R.string.matches_favorite) }
        if (readOnly) {
            setOnClickListener(null)
            isClickable = false
        } else {
            setOnClickListener {
                val favorite = !isFavorite(type, model.id)
                store.write(type, model.id, if (favorite) 1 else 0, (System.currentTimeMillis() / 1000).toString(), null, 1)
                show(favorite)
            }
        }
    }

    protected open fun show(favorite: Boolean) {
        setImageResource(if (favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        isSelected = favorite
    }

    protected open fun isFavorite(type: FavoriteType, serial: Long): Boolean {
        val db = DatabaseHelper.getWritableDatabase() ?: return false
        return db.rawQuery(
            "SELECT active FROM ${type.table} WHERE pid = ? AND serial = ?",
            arrayOf(profileId(), serial.toString())
        ).use { it.moveToFirst() && it.getInt(0) > 0 }
    }

    /** The current profile, as FavoriteStore keys the favourites. */
    protected open fun profileId(): String =
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId.orEmpty()

    protected open fun favoriteType(model: DataObject): FavoriteType? = when (ObjectType.getFromShortType(model.shortType)) {
        ObjectType.EVENT -> FavoriteType.event
        ObjectType.INDEX -> FavoriteType.index
        ObjectType.VENUE -> FavoriteType.venue
        ObjectType.ATTENDEE -> FavoriteType.attendee
        ObjectType.INVALID -> null
    }
}
