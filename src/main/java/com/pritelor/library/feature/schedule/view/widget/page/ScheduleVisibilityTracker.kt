/*
 * Sends an ItemViewedEvent for each DiscoverIntent item that newly appears among the fully visible
 * positions, comparing each call's positions with those of the previous call. Positions, not item
 * identities, are compared, and both lists live in the instance, so calls for different lists
 * would mix. The analytics component defaults to the one getComponent returns for
 * CoreModel.getInstance().
 */
package com.pritelor.library.feature.schedule.view.widget.page

import analytics.AnalyticsComponent
import analyticsevents.ItemViewedEvent
import app.schedule.list.CarouselTransformer
import com.pritelor.core.model.CoreModel
import components.getComponent
import discover.DiscoverIntent

class ScheduleVisibilityTracker(
    private val analyticsComponent: AnalyticsComponent = getComponent(
        CoreModel.getInstance(), AnalyticsComponent::class
    )
) {

    private val currentPositions = ArrayList<Int>()
    private val previousPositions = ArrayList<Int>()

    fun onVisiblePositionsChanged(
        visiblePositions: java.util.ArrayList<Int>,
        scheduleListAdapter: CarouselTransformer
    ) {

        // Example: calls with [2, 3] then [3, 4] leave previous [2, 3] and current [3, 4], so only
        // 4 is reported; if a later call passes [] and the next one [3], current is empty at that
        // point, previous is cleared and 3 is reported again.
        if (currentPositions.isEmpty()) {
            previousPositions.clear()
            currentPositions.addAll(visiblePositions)
        } else {

            if (previousPositions.isNotEmpty()) {
                previousPositions.clear()
            }

            previousPositions.addAll(currentPositions)
            currentPositions.clear()
            currentPositions.addAll(visiblePositions)
        }

        trackNewlyVisible(
            scheduleListAdapter,
            currentPositions,
            previousPositions
        )
    }

    fun trackNewlyVisible(
        scheduleListAdapter: CarouselTransformer,
        currentViewedPositions: ArrayList<Int>,
        previouslyViewedPositions: ArrayList<Int>
    ) {
        for (i in currentViewedPositions) {

            // An empty previous list treats every current position as new.
            if (previouslyViewedPositions.isEmpty()) {
                val carouselViewItem = scheduleListAdapter.getItemAtPosition(i)

                // Null items and items that are not DiscoverIntent are skipped without being
                // tracked.
                if (carouselViewItem == null || carouselViewItem !is DiscoverIntent) continue
                trackItemView(carouselViewItem)

            } else {

                if (!previouslyViewedPositions.contains(i)) {

                    val carouselViewItem = scheduleListAdapter.getItemAtPosition(i)

                    if (carouselViewItem == null || carouselViewItem !is DiscoverIntent) continue
                    trackItemView(carouselViewItem)
                }
            }
        }
    }

    /**
     * A null title is sent as an empty string.
     */
    private fun trackItemView(carouselViewItem: DiscoverIntent) {
        analyticsComponent.analyticsTrackUseCase.track(
            ItemViewedEvent(
                "schedule",
                carouselViewItem.title ?: "",
                carouselViewItem.id
            )
        )
    }
}
