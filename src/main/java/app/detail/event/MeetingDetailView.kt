/*
 * Adjusts the session texts for a meeting: the subject heads the page, and the participants follow
 * the description after a blank line.
 */
package app.detail.event

import app.detail.DetailScreen
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams

/**
 * The sections of a meeting's detail page: the session sections, with the participants after
 * the description.
 */
class MeetingDetailView(dataObject: DataObject, params: DetailsParams, screen: DetailScreen) :
    EventDetailView(dataObject, params, screen) {

    override fun sectionText(style: String, dataObject: DataObject?): String? {
        // A meeting without a subject keeps the session header.
        if (style == DetailsStyles.HEADER) dataObject?.data?.text("subject")?.let { return it }
        val text = super.sectionText(style, dataObject)
        if (style != DetailsStyles.DESCRIPTION) return text
        val participants = dataObject?.data?.text("participants") ?: return text
        // With no description the participants stand alone, since listOfNotNull drops the null.
        return listOfNotNull(text, participants).joinToString("\n\n")
    }
}
