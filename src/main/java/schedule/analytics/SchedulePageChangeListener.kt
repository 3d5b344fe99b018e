/*
 * Reports a tab-visit analytics event whenever a schedule pager page is selected. setPages
 * prebuilds one event per page index, and onPageSelected records the position and then dispatches.
 * Nothing is tracked when no position is known or no event exists for it.
 */
package schedule.analytics

import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsTrackUseCase
import com.pritelor.core.model.ServiceLocator
import model.SchedulePage
import app.schedule.model.ScheduleSource
import analytics.AnalyticsComponent

open class SchedulePageChangeListener(
    protected val analyticsTrackUseCase: AnalyticsTrackUseCase =
        ServiceLocator.getInstance().get(AnalyticsComponent::class).analyticsTrackUseCase,
) : ViewPager.SimpleOnPageChangeListener() {
    private var currentPosition: Int? = null
    private var pageEvents: Map<Int, ScheduleTabVisitEvent> = emptyMap()

    override fun onPageSelected(position: Int) {
        currentPosition = position
        dispatchSelectedPageEvent()
    }

    /**
     * The position survives, so dispatching after a new setPages reports the same index.
     */
    open fun clearPages() {
        pageEvents = emptyMap()
    }

    open fun dispatchSelectedPageEvent() {
        currentPosition?.let { pageEvents[it] }?.also { event ->
            analyticsTrackUseCase.track(event)
        }
    }

    protected open fun pageTypeName(pageType: ScheduleSource): String {
        return when (pageType) {
            ScheduleSource.ScheduleSourceKind.SCHEDULE -> "Schedule"
            ScheduleSource.ScheduleSourceKind.MY_AGENDA -> "My Agenda"
            else -> "Other"
        }
    }

    open fun setPages(pages: List<SchedulePage>) {
        // A MY_AGENDA page at index 0 yields an event with type "My Agenda", its title and index
        // 0; replacing the map drops events for old indexes.
        pageEvents = pages.mapIndexed { index, page ->
            val event = ScheduleTabVisitEvent(
                type = pageTypeName(page.source),
                title = page.title,
                index = index
            )
            index to event
        }.toMap()
    }
}
