/*
 * Describes an entity detail screen for tracking. It looks up the entity from the navigation
 * destination and builds the screen name and parameters from it. When no entity is found, the name
 * is empty and every parameter value is null.
 */
package app.screenview

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.typeName
import navigation.NavDestination
import tracking.Header

class EntityScreen(val nav: NavDestination) : Header {

    /**
     * Lazy, so nav.entity() runs at most once per screen object, and only when the name or
     * parameters are first read; a null result is kept too.
     */
    private val entity: DataObject? by lazy {
        nav.entity()
    }

    override val path: String get() = nav.urlString(false)
    override val title: String? get() = nav.title()

    private fun buildEventName(): String {
        val dataObject = entity ?: return ""

        val eventNameBuilder = StringBuilder()
        val displayType: String = dataObject.detailDisplayType ?: ""
        // Example: "et_keynote_talk" keeps what follows the first underscore and gives "keynote
        // talk details". A null or other display type gives typeName plus " details".
        if (displayType.startsWith("et_")) {
            val subtype = displayType.substring(displayType.indexOf("_") + 1)
            eventNameBuilder.append(subtype.replace("_", " "))
        } else eventNameBuilder.append(dataObject.typeName())
        eventNameBuilder.append(" details")
        return eventNameBuilder.toString()
    }

    override val name: String get() = buildEventName()

    override fun params(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
        put("objectId", entity?.id())
        put("externalId", entity?.externalId())
        put("objectSubType", entity?.detailDisplayType)
        put("objectName", entity?.name())
    }
}
