/*
 * Turns carousel card models into TodayItem values for the Today list, choosing a mapping by card
 * type in map. Generic cards become sign-in cards keyed by AuthCardKey. Schedule cards become
 * deep-link cards to schedulePath, keyed by LoadingMarker. Sessions become SessionCarouselCard
 * rows. Transformed cards go through a function looked up by their result's target. Unknown card
 * types, and targets with no function, are dropped, so the output can be shorter than the input.
 * Subclasses can override the protected open methods to change one card type.
 */
package app.today2

import android.net.Uri
import app.schedule.list.DateFormatter
import app.schedule.model.ActionResult
import app.schedule.model.AuthenticationState
import com.pritelor.core.model.ActionTarget
import com.pritelor.library.feature.today.view.TodayIntent
import sessions.Session
import todaycards.CarouselItem
import todaycards.GenericCard
import todaycards.ScheduleCard
import todaycards.SessionCard
import todaycards.TransformedCard

open class TodayCardMapper(
    protected open val dateFormatter: DateFormatter,
    private val schedulePath: String,
    private val transformerMap: Map<ActionTarget, (DateFormatter, ActionResult) -> TodayItem>
) {

    protected open fun mapGenericCard(card: GenericCard): TodayItem {
        return GenericCarouselCard(
            AuthCardKey,
            card.header,
            card.body,
            card.action,
            TodayIntent.Auth(AuthenticationState.REQUESTED)
        )
    }

    protected open fun mapScheduleCard(card: ScheduleCard): TodayItem {
        return GenericCarouselCard(
            LoadingMarker,
            card.header,
            card.body,
            card.action,
            TodayIntent.DeepLink(Uri.parse(schedulePath))
        )
    }

    protected open fun mapSession(session: Session): SessionCarouselCard {
        return SessionCarouselCard(
            session.key,
            session.serial?.let { serial ->
                serial to serial
            } ?: dateFormatter.formatRange(
                session.start,
                session.end
            ),
            session.title,
            session.actions
        )
    }

    protected open fun mapTransformedItem(item: ActionResult): TodayItem? {
        val transformer = transformerMap[item.id.target]
        return transformer?.invoke(dateFormatter, item)
    }

    open fun map(cards: List<CarouselItem>): List<TodayItem> {
        return cards.mapNotNull {
            when(it) {
                is GenericCard -> mapGenericCard(it)
                is ScheduleCard -> mapScheduleCard(it)
                is SessionCard -> mapSession(it.session)
                is TransformedCard -> mapTransformedItem(it.item)
                else -> null
            }
        }
    }
}
