package presentation

import analytics.AnalyticsComponent
import android.app.Activity
import app.multievent.MultiEventModule
import app.multievent.StringResources
import com.pritelor.core.model.ServiceLocator
import event.Event

/** Opens an event picked in the catalogue. */
interface Navigator {
    fun openEvent(activity: Activity, event: Event)
}

/** The texts of one row of the event list. */
interface PresenterHelper {
    fun title(event: Event): String
    fun subtitle(event: Event): String
}

class PresenterHelperImpl(private val module: MultiEventModule) : PresenterHelper {
    override fun title(event: Event): String = event.name

    /** "start – end" (or the one date there is), else the date label. */
    override fun subtitle(event: Event): String {
        val dates = listOfNotNull(event.startDate, event.endDate).distinct()
        return if (dates.isEmpty()) module.getStrings().getDateLabel() else dates.joinToString(" – ")
    }
}

/** Reports what the user does in the catalogue. */
interface Tracker {
    fun eventSelected(event: Event)
}

class TrackerImpl(private val strings: StringResources) : Tracker {
    override fun eventSelected(event: Event) {
        ServiceLocator.getInstance().get(AnalyticsComponent::class.java)
            .analyticsTrackUseCase
            .track(mapOf("name" to "multi_event_selected", "screen" to strings.getEventsLabel(), "event" to event.getEventCode()))
    }
}
