/*
 * Stores two meetings through the SQL meeting store and reads back the local row id of one of them
 * by its original id. It then checks that the legacy lookup returns the same URI the projected use
 * case builds from that row id, and null for an id that was never stored.
 */
package app.meeting

import db.DatabaseProvider
import kotlinx.coroutines.runBlocking
import meetings.Meeting
import meetings.sql.SqlMeetingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.MeetingProjectedUseCase
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class LegacyMeetingTest {

    @Test
    fun aMeetingRowFindsItsStoredMeetingByTheMeetingsOwnId() {
        val start = ZonedDateTime.parse("2026-05-12T10:00:00Z")
        val meetings = listOf("m-7", "m-9").map { Meeting(null, start, start.plusHours(1), it, "Room 2", "Roadmap") }
        runBlocking { SqlMeetingStore { DatabaseProvider.getInstance().getDatabase() }.replaceMeetings(meetings) }

        // The row's _id is not the meeting's own id, so it is read with a raw query on original_id
        // and then used to build the expected URI.
        val local = DatabaseProvider.getInstance().getDatabase()
            .rawQuery("SELECT _id FROM meeting WHERE original_id = ?", arrayOf("m-9")).use { it.moveToFirst(); it.getLong(0) }
        assertEquals(MeetingProjectedUseCase(com.selbero.azimov.model.Meeting(local)).toUri(), LegacyMeetingUtils.findMeetingUri("m-9"))
        // m-8 was never stored, so the lookup finds no row and yields null.
        assertNull(LegacyMeetingUtils.findMeetingUri("m-8"))
    }
}
