/*
 * Gives an attendee page its header from the names, its location line from position and company,
 * and its description from the biography, falling back to the base page when these are empty.
 */
package app.detail.view

import app.detail.DetailScreen
import app.detail.model.DetailView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams

/**
 * The detail page of an attendee: full name, then position and company, then the biography.
 */
class AttendeeDetailView(params: DetailsParams, screen: DetailScreen) : DetailView(params, screen) {

    override fun sectionText(style: String, dataObject: DataObject?): String? {
        val data = dataObject?.data ?: return super.sectionText(style, dataObject)
        return when (style) {
            // Either name part alone is used; with neither, the base header (title, name or
            // navigation title) applies.
            DetailsStyles.HEADER -> listOfNotNull(data.text("first_name"), data.text("last_name"))
                .joinToString(" ").ifEmpty { null } ?: super.sectionText(style, dataObject)
            DetailsStyles.LOCATION -> listOfNotNull(data.text("position"), data.text("company"))
                .joinToString(", ").ifEmpty { null }
            DetailsStyles.DESCRIPTION -> data.text("bio") ?: super.sectionText(style, dataObject)
            else -> super.sectionText(style, dataObject)
        }
    }
}
