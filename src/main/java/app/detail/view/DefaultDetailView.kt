package app.detail.view

import app.detail.DetailScreen
import app.detail.model.DetailView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.SessionModel
import details.DetailsParams

/**
 * The detail page of any object; sessions and meetings get the event view's sections.
 */
open class DefaultDetailView(params: DetailsParams, screen: DetailScreen) : DetailView(params, screen) {

    override fun sectionText(style: String, dataObject: DataObject?): String? {
        if (dataObject != null && (dataObject is SessionModel || dataObject.isType("meeting"))) {
            return screen.createEventView(dataObject, params).sectionText(style)
        }
        return super.sectionText(style, dataObject)
    }
}
