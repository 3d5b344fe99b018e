package app.detail.event

import app.detail.DetailScreen
import app.detail.model.DetailView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams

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
        val data = dataObject?.data ?: return super.sectionText(style, dataObject)
        return when (style) {
            DetailsStyles.TIME -> listOfNotNull(data.text("time_start"), data.text("time_stop"))
                .joinToString(" – ").ifEmpty { null }
            DetailsStyles.LOCATION -> data.text("location") ?: data.text("venue_name")
            else -> super.sectionText(style, dataObject)
        }
    }
}
