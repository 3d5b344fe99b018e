package schedulemodel

import app.schedule.list.CarouselTransformer
import app.schedule.model.AuthenticationState
import app.schedule.model.ScheduleSource

/**
 * What one schedule page shows: its rows in list order ([items], by key), the user's sign-in state
 * when it was built ([authenticationState]; null: the page does not need one) and the kind of page
 * its empty view is built for ([emptyViewConfiguration]).
 */
open class GetAuthUseCase(
    val items: Map<Any, CarouselContainer>,
    val authenticationState: AuthenticationState?,
    val emptyViewConfiguration: ScheduleSource?
) {
    /** The positions of [scheduleListAdapter] now fully visible, after a scroll came to rest. */
    open fun onVisiblePositionsChanged(visiblePositions: ArrayList<Int>, scheduleListAdapter: CarouselTransformer) {
    }
}
