/*
 * Derives a session page's time and place texts from the loaded row and leaves every other section
 * to the base page.
 */
package app.detail.event

import app.detail.DetailScreen
import app.detail.model.DetailView
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import com.selbero.azimov.model.Venue
import details.DetailsParams
import schedule2.ScheduleAppComponent
import util.DateParser

/**
 * The sections of a session's detail page: title, time, place and description.
 */
open class EventDetailView(
    protected val dataObject: DataObject,
    params: DetailsParams,
    screen: DetailScreen
) : DetailView(params, screen) {

    /** The text of one section of this object's page, or null when it has none. */
    open fun sectionText(style: String): String? = sectionText(style, dataObject)

    override fun sectionText(style: String, dataObject: DataObject?): String? {
        // Without a loaded row, every style falls back to the base page's texts.
        val data = dataObject?.data ?: return super.sectionText(style, dataObject)
        return when (style) {
            DetailsStyles.TIME -> ServiceLocator.getInstance().get(ScheduleAppComponent::class).let { schedule ->
                val zone = schedule.config().timeZone()
                // A missing or unparsable column gives a null time.
                fun time(name: String) = DateParser.parse(data.text(name))?.toInstant()?.atZone(zone)
                // Only the second text of the formatter's pair is shown, and an empty one hides
                // the section.
                schedule.listDependencies().sessionTimeDate(time("time_start"), time("time_stop")).second.ifEmpty { null }
            }
            // A location text wins; else the venue column is read as a venue id, and a non-numeric
            // value leaves the place empty.
            DetailsStyles.LOCATION -> data.text("location") ?: data.text("venue")?.toLongOrNull()?.let { Venue(it).data.text("name") }
            else -> super.sectionText(style, dataObject)
        }
    }
}
