/*
 * Turns each list of today's items into carousel cards and emits them as a Flow. Each list first
 * passes through the caller's action transformer. It then becomes an optional sign-in card, a
 * schedule card that counts the items, and one card per item in the order received. Auth state and
 * the current time are read only when a list arrives, so neither change alone yields new cards.
 */
package com.pritelor.library.feature.today.domain

import app.R
import app.schedule.model.ActionResult
import app.schedule.model.AuthenticationState
import app.schedule3.AuthUseCase
import app.schedule3.privateSessionTarget
import app.schedule3.publicSessionTarget
import com.selbero.azimov.Controller
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.asPublisher
import sessions.Session
import todaycards.CarouselItem
import todaycards.GenericCard
import todaycards.ScheduleCard
import todaycards.SessionCard
import todaycards.TransformedCard

/**
 * The cards of the Today carousel: a sign-in prompt while nobody is signed in, the card that
 * leads to the schedule, then today's items that have not ended yet (sessions as session cards,
 * other kinds for their registered transformers).
 */
class CarouselUseCase(
    private val timeTracker: TimeTracker,
    private val repository: AuthUseCase,
    private val scheduleSettings: ScheduleSettings
) {
    /** [actionUseCase] gives the items their actions' states. */
    fun carouselItems(
        actionUseCase: ObservableTransformer<List<ActionResult>, List<ActionResult>>
    ): Flow<List<CarouselItem>> {
        // Crosses from the settings Flow to RxJava so the Observable transformer can run, then
        // back again. LATEST keeps only the newest list when the collector falls behind.
        val today = Observable.fromPublisher(scheduleSettings.todaySessions().asPublisher())
            .compose(actionUseCase)
            .toFlowable(BackpressureStrategy.LATEST)
            .asFlow()
        return today.map { items -> cards(items) }.distinctUntilChanged()
    }

    private fun cards(items: List<ActionResult>): List<CarouselItem> {
        val context = Controller.getContext()
        // Read once per list, so every card in one list is judged against the same instant.
        val now = timeTracker.now()
        val cards = mutableListOf<CarouselItem>()
        // Any state other than authenticated adds the sign-in prompt first.
        if (repository.authState() != AuthenticationState.AUTHENTICATED) {
            cards += GenericCard(
                header = context.getString(R.string.today_sign_in_title),
                body = context.getString(R.string.today_sign_in_text),
                action = context.getString(R.string.today_sign_in_button)
            )
        }
        // The quantity string picks its plural form from the item count, e.g. one form for 1 item
        // and another for 3.
        cards += ScheduleCard(
            header = context.getString(R.string.today_schedule_title),
            body = context.resources.getQuantityString(R.plurals.today_schedule_text, items.size, items.size),
            action = context.getString(R.string.today_schedule_button)
        )
        items.forEach { item ->
            val target = item.id.target
            // Only public and private session targets become session cards; any other item is
            // wrapped as it is.
            cards += if (target == publicSessionTarget() || target == privateSessionTarget()) {
                // An item starting at or before now, e.g. at 9:00 when now is 9:30, gets the "now"
                // label; later ones get none.
                SessionCard(
                    Session(
                        key = item.id,
                        serial = if (item.start <= now) context.getString(R.string.today_session_now) else null,
                        start = item.start,
                        end = item.end,
                        title = item.name,
                        actions = null
                    )
                )
            } else {
                TransformedCard(item)
            }
        }
        return cards
    }
}
