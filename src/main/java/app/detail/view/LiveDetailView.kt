package app.detail.view

import app.R
import app.detail.DetailScreen
import com.selbero.azimov.Controller
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams

/**
 * The detail page of an object that is live now: the default page with a "Live" mark on its title.
 */
class LiveDetailView(params: DetailsParams, screen: DetailScreen) : DefaultDetailView(params, screen) {

    override fun sectionText(style: String, dataObject: DataObject?): String? {
        val text = super.sectionText(style, dataObject)
        if (style != DetailsStyles.HEADER) return text
        val live = Controller.getContext().getString(R.string.detail_live)
        return if (text.isNullOrBlank()) live else "$live · $text"
    }
}
