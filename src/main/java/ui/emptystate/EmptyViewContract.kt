package ui.emptystate

import app.schedule.model.ScheduleSource
import com.selbero.azimov.view.emptyview.EmptyView

/**
 * The action defaults to null, so callers may leave out any click handler.
 */
interface EmptyViewContract {

    /**
     * Fills the given empty view with the agenda states suited to the source
     */
    fun buildEmptyView(source: ScheduleSource?, emptyView: EmptyView, action: (() -> Unit)? = null)

}
