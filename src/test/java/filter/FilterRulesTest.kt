/*
 * Builds ScheduleFilter instances over fixed sessions and checks which items their combined
 * predicate lets through, the time-of-day bounds derived from the sessions, and how stored values
 * reach filters. Each filter gets observable suppliers for its sessions and for two empty lists, a
 * no-op Semantics, and a default RemoteScheduleConfig whose time zone places every time.
 */
package filter

import app.accessibility.Semantics
import app.schedule.model.ScheduledItem
import app.schedule2.RemoteScheduleConfig
import app.schedule3.sessionCategoryMapper
import app.schedule3.venueCategoryMapper
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.EntityTypes
import filters.FilterValue
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import schedule.filters.PreselectedSessionCategoryFilter
import schedule.filters.ScheduleFilter
import schedule3.ScheduleMeetingItem
import sessionitems.ScheduledSession
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/** The rules of the schedule's filters: which items pass, the time row's bounds, the stored picks. */
@RunWith(RobolectricTestRunner::class)
class FilterRulesTest {

    private val config = RemoteScheduleConfig()
    /**
     * Minutes of the day, 0 to 1440, used as the time row's full range.
     */
    private val allDay = IntRange(0, 1440)
    private val none = emptyList<String>()

    private val breakfast = session("breakfast", at(8), at(9), ActionRequest(sessionCategoryMapper(), "1"), ActionRequest(venueCategoryMapper(), "2"))
    private val keynote = session("keynote", at(9, 30), at(10, 30), ActionRequest(sessionCategoryMapper(), "2"))
    /**
     * Runs from 22:00 to 01:00 on the following day, so it crosses the day's end.
     */
    private val party = session("party", at(22), at(1, day = 17))
    /**
     * This item is not a ScheduledSession, so it passes no filter, even when nothing is picked.
     */
    private val meeting = ScheduleMeetingItem(ActionRequest(ActionTarget("meeting"), "m"), "meeting", at(9), at(10), at(0), null)

    @Test
    fun categoriesPassSessionsLinkedToAPickOfTheirOwnKindAndEveryRowMustPass() {
        // nothing picked: every session, and nothing that is not a session
        assertEquals(listOf("breakfast", "keynote", "party"), passing(allDay, none, none))
        // breakfast's venue category 2 is no session category 2
        assertEquals(listOf("keynote"), passing(allDay, none, listOf("2")))
        // The picks are venue 2 and session category 1 or 2. Only breakfast has a venue link, and
        // its session category 1 is among the picks.
        assertEquals(listOf("breakfast"), passing(allDay, listOf("2"), listOf("1", "2")))
    }

    @Test
    fun timeOfDayKeepsSessionsWithinTheRangeAndARangeToTheDaysEndKeepsLateOnes() {
        // 540 to 630 minutes is 09:00 to 10:30. Keynote, at 570 to 630, fits; breakfast, at 480 to
        // 540, starts too early; party leaves the day.
        assertEquals(listOf("keynote"), passing(IntRange(9 * 60, 10 * 60 + 30), none, none))
        // A range that ends at 1440 keeps party, whose end falls on the next day.
        assertEquals(listOf("keynote", "party"), passing(IntRange(9 * 60, 1440), none, none))
    }

    @Test
    fun theTimeRowSpansTheSessionsInHalfHoursUpToTheDaysEnd() {
        // 09:10 to 10:05 is 550 to 605 minutes, widened to whole half hours: 540 to 630.
        assertEquals(IntRange(540, 630), bounds(session("talk", at(9, 10), at(10, 5))))
        // Breakfast starts at 480, and party ends the next day, so the end is capped at 1440.
        assertEquals(IntRange(480, 1440), bounds(breakfast, party))
        // With no sessions, the row spans the whole day.
        assertEquals(allDay, bounds())
    }

    @Test
    fun storedPicksChangeEveryGroupOfTheirIdAndPreselectedCategoriesArePicked() {
        // Two ScheduleFilter objects share the id "stored": the test watches one and sets values
        // on the other.
        val changed = filters("stored").observeChanged().test()
        filters("stored").setValues(
            listOf(
                FilterValue("SessionTemporalFilter", allDay),
                FilterValue("VenueCategoryFilter", none),
                FilterValue("SessionCategoryFilter", listOf("2"))
            )
        )
        // distinct drops repeats, so the watched filter emitted false and then true.
        assertEquals(listOf(false, true), changed.values().distinct())

        val preselected = PreselectedSessionCategoryFilter(
            "preselected", { Observable.just(emptyList()) }, { Observable.just(emptyList()) },
            { Observable.just(emptyList()) }, object : Semantics {}, config, listOf("1")
        )
        // The preselected category 1 appears as the session category pick, together with the full
        // day and no venue.
        assertEquals(listOf(allDay, none, listOf("1")), preselected.allValues().blockingFirst())
    }

    /** The items that pass, for values in the rows' order: time of day, venue, session category. */
    private fun passing(vararg values: Any): List<String> {
        // combinePredicates takes values in the filters' row order, so the arguments to passing
        // must follow that order.
        val predicate = filters("rules").combinePredicates(values.toList())
        return listOf(breakfast, keynote, party, meeting).filter(predicate).map { it.name }
    }

    /**
     * The first filter's source data is taken as the time row's bounds.
     */
    private fun bounds(vararg sessions: ScheduledItem) =
        filters("bounds", sessions.toList()).filters.first().sourceData.blockingFirst()

    private fun filters(id: String, sessions: List<ScheduledItem> = listOf(breakfast, keynote, party)) = ScheduleFilter(
        id, { Observable.just(sessions) }, { Observable.just(emptyList()) }, { Observable.just(emptyList()) },
        object : Semantics {}, config
    )

    /**
     * Hour and minute on a fixed day in the config's time zone; day 17 is the following day.
     */
    private fun at(hour: Int, minute: Int = 0, day: Int = 16): ZonedDateTime =
        LocalDateTime.of(2026, 12, day, hour, minute).atZone(config.resolveTimeZone())

    /**
     * The session's day is its start truncated to midnight, and links are passed as its linked
     * requests, which the category rows match against.
     */
    private fun session(name: String, start: ZonedDateTime, end: ZonedDateTime, vararg links: ActionRequest) = ScheduledSession(
        ActionRequest(EntityTypes.session, name), name, start.truncatedTo(ChronoUnit.DAYS), start, end,
        null, emptyList(), null, null, null, null, links.toList()
    )
}
