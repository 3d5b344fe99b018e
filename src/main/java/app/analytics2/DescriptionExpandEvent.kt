package app.analytics2

import analytics.AnalyticsEvent
import com.selbero.azimov.model.DataObject

/**
 * The Description Expand analytics v1 event.
 *
 * @param expanded true if description is opened
 * @param dataObject the event data object
 */
class DescriptionExpandEvent(private val expanded: Boolean, private val dataObject: DataObject) :
    AnalyticsEvent {
    /**
     * The name encodes the direction, so expand and collapse are tracked as two separate v1 events
     * with identical properties.
     */
    override val name: String
        get() = if (expanded) "description_expand.v1" else "description_collapse.v1"

    /**
     * Rebuilt from the data object on every access.
     */
    override val eventProperties: Map<String, Any?>
        get() = mapOf(
            "originalSerial" to dataObject.originalSerial(),
            "objectType" to dataObject.objectType(),
            "objectSubType" to dataObject.objectSubType(),
            "objectId" to dataObject.objectId(),
            "objectName" to dataObject.name()
        )
}
