/*
 * Supplies the detail screen's parts. It picks a detail view from the parameters' action and an
 * event view from the data object's type, building each with this screen. It hands out one lazily
 * created section registry and builds styles from a style string. It also maps six route paths to
 * the class name of the fragment it creates.
 */
package app.detail

import androidx.fragment.app.Fragment
import app.sections.DetailsSectionRegistry
import app.detail.view.AttendeeDetailView
import app.detail.view.DefaultDetailView
import app.detail.view.LiveDetailView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Style
import app.detail.event.EventDetailView
import app.detail.event.MeetingDetailView
import app.detail.fragment.DetailFragment
import app.config.DetailConfig
import app.config.DetailConfigs
import app.detail.model.DetailView
import details.DetailsParams
import navigation.ActionClick

open class DetailScreenImpl : DetailScreen {

    /**
     * Returns a detail view version based on the given parameters.
     */
    override fun createDetailView(view: DetailsParams): DetailView {

        // Return if there's no action.
        val action = view.action() ?: return DefaultDetailView(view, this)

        // The live check comes first, so a live attendee still gets LiveDetailView; a null data
        // object has a null type, which falls through to DefaultDetailView.
        return if (action.isLive()) LiveDetailView(view, this) else when {
            action.dataObject()?.type() == "attendee" -> AttendeeDetailView(view, this)
            else -> DefaultDetailView(view, this)
        }
    }

    override fun buildStyle(style: String): Style.Builder {
        return Style.Builder(style)
    }


    /**
     * Created on first access and then reused, so repeated getActionRegistry calls on one screen
     * return the same registry; subclasses can override it to supply another.
     */
    protected open val presenterHolder: ActionRegistry by lazy { DetailsSectionRegistry() }

    override fun getActionRegistry(): ActionRegistry {
        return presenterHolder
    }

    override fun createEventView(dataObject: DataObject, view: DetailsParams): EventDetailView {
        // Only data objects of type meeting get the meeting view; every other type gets the base
        // event view.
        return if (dataObject.isType("meeting")) {
            MeetingDetailView(dataObject, view, this)
        } else {
            EventDetailView(dataObject, view, this)
        }
    }

    override fun createFragment(): Fragment {
        return DetailFragment()
    }

    override val config: DetailConfig get() = DetailConfigs.DETAIL
    override val path get() = "/detail"

    override fun registerRoutes() {
        // A fragment is built only to read its class name, so a subclass overriding createFragment
        // changes the class every route below points to.
        val className = createFragment().javaClass.name

        ActionClick.registerRoute("/agenda_item", className)
        ActionClick.registerRoute("/meeting", className)
        ActionClick.registerRoute("/attendee", className)
        ActionClick.registerRoute("/event", className)
        ActionClick.registerRoute("/index", className)
        ActionClick.registerRoute("/venue", className)
    }

    companion object
}
