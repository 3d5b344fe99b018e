package app.detail

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Style
import app.detail.event.EventDetailView
import app.detail.model.DetailView
import details.DetailsParams
import app.screen.Screen

/**
 * Builds the views, styles and section handlers of the detail screen.
 */
interface DetailScreen : Screen {

    /**
     * Returns a DetailView from the given parameters.
     */
    fun createDetailView(view: DetailsParams): DetailView
    fun buildStyle(style: String): Style.Builder
    /**
     * Supplies the section handlers, looked up by name.
     */
    fun getActionRegistry(): ActionRegistry
    /**
     * Picks the event view variant from the data object.
     */
    fun createEventView(dataObject: DataObject, view: DetailsParams): EventDetailView
}
