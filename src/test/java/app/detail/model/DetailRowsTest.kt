/*
 * Opens detail pages for three kinds of item through deep links. Session 1001 must show its venue
 * and a formatted time. Index entry 2003 must show its text. A meeting written straight into the
 * database through SqlMeetingStore must show its title and room once its page is opened by the
 * meeting's local row id.
 */
package app.detail.model

import app.ui.Screens
import db.DatabaseProvider
import kotlinx.coroutines.runBlocking
import meetings.Meeting
import meetings.sql.SqlMeetingStore
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DetailRowsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionShowsItsTimeAsTheScheduleDoesAndItsVenueAnIndexEntityItsEventTypeRowAndAMeetingItsOwnRow() {
        val activity = Screens.open("/event?id=1001")
        Screens.waitFor { AppStart.showing(activity.window.decorView, "Main Hall") != null }
        // The expected range uses an en dash, so a plain hyphen in the format would not match.
        assertNotNull(AppStart.showing(activity.window.decorView, "8:00 – 9:00 AM, Wednesday, December 16"))

        Screens.go("/index?id=2003")
        Screens.waitFor { AppStart.showing(activity.window.decorView, "Punched cards since 1804.") != null }

        // The meeting is 30 minutes long, from 14:00 UTC; its displayed time isn't asserted.
        val start = ZonedDateTime.parse("2026-12-16T14:00:00Z")
        // runBlocking holds the test until the store write finishes, so the row exists before its
        // id is queried.
        runBlocking {
            SqlMeetingStore { DatabaseProvider.getInstance().getDatabase() }
                .replaceMeetings(listOf(Meeting(null, start, start.plusMinutes(30), "m-5", "Room 2", "Press demo")))
        }
        // The deep link needs the local _id, so the row is looked up by the original id "m-5" it
        // was stored under.
        val id = DatabaseProvider.getInstance().getDatabase()
            .rawQuery("SELECT _id FROM meeting WHERE original_id = ?", arrayOf("m-5")).use { it.moveToFirst(); it.getLong(0) }
        Screens.go("/meeting?id=$id")
        Screens.waitFor { AppStart.showing(activity.window.decorView, "Press demo") != null }
        assertNotNull(AppStart.showing(activity.window.decorView, "Room 2"))
    }
}
