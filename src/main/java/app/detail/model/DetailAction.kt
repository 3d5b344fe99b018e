package app.detail.model

import com.selbero.azimov.model.DataObject
import navigation.ActionClick

/**
 * The request behind a detail page: a path such as "/event" or "/attendee" and the object's id
 * ("id", else "serial").
 */
class DetailAction(val navigation: ActionClick) {

    /** True when the page was asked for the live view of the object ("live=true" or "live=1"). */
    fun isLive(): Boolean = navigation.getParameter("live").let { it == "true" || it == "1" }

    /** The object named by the path and id, or null when the path names no object. */
    fun dataObject(): DataObject? {
        val type = navigation.path?.trim('/')?.takeIf { it.isNotEmpty() && !it.contains('/') } ?: return null
        return DataObject(type, navigation.eventId)
    }

    /** The object's serial when the page was opened by serial. */
    fun serial(): String? = navigation.getParameter("serial")
}
