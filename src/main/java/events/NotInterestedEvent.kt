package events

import analytics.AnalyticsEvent
import com.selbero.azimov.model.DataObject

/** Analytics: the not-interested side of an interest toggle; [interested] is the new state. */
class NotInterestedEvent(private val dataObject: DataObject, private val interested: Boolean) : AnalyticsEvent {
    override val name: String = "not_interested.v1"

    val properties: Map<String, Any?>
        get() = interestProperties(dataObject, interested)

    override val eventProperties: Map<String, Any?>
        get() = properties
}
