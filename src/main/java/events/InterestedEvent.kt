/*
 * Builds the analytics event for an interest toggle: a fixed name, plus properties rebuilt from
 * the data object on every read.
 */
package events

import analytics.AnalyticsEvent
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.typeName

/** Analytics: the user toggled the interest in an object; [interested] is the new state. */
class InterestedEvent(private val dataObject: DataObject, private val interested: Boolean) : AnalyticsEvent {
    override val name: String = "interested.v1"

    val properties: Map<String, Any?>
        get() = interestProperties(dataObject, interested)

    override val eventProperties: Map<String, Any?>
        get() = properties
}

/**
 * Both interest events share these keys; interested carries the toggle's new state.
 */
internal fun interestProperties(dataObject: DataObject, interested: Boolean): Map<String, Any?> = mapOf(
    "originalSerial" to dataObject.originalSerial(),
    "objectType" to dataObject.typeName(),
    "objectId" to dataObject.getId(),
    "objectName" to dataObject.name(),
    "interested" to interested,
)
