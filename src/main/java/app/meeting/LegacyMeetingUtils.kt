package app.meeting

import android.net.Uri
import app.api.BackgroundExecutor
import com.selbero.azimov.model.Meeting
import common.DiscoverQuery
import logging.Logger
import db.DatabaseProvider
import events.EventBus
import events.RefreshUseCaseEvent
import db.DiscoverQueries
import usecase.MeetingProjectedUseCase

/**
 * Helper for legacy meeting data that is only identified by its original serial.
 *
 * Looks up the local meeting row by its original_id so the meeting can be
 * refreshed through its local Uri.
 */
object LegacyMeetingUtils {

    /**
     * Runs a database query on the calling thread, so call it off the main thread, as
     * refreshMeeting does. Returns null when no row has this original_id. If several rows match,
     * only the first one is used.
     */
    fun findMeetingUri(originalSerial: String): Uri? {
        val query = DiscoverQuery.Builder()
            .table("meeting")
            .columns(arrayOf("meeting._id"))
            .where("original_id = ?", originalSerial)
            .build()

        // use closes the cursor even if building the Uri throws.
        return DiscoverQueries.query(DatabaseProvider.getInstance().getdb(), query).use { cursor ->
            if (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                MeetingProjectedUseCase(Meeting(id)).toUri()
            } else {
                null
            }
        }
    }

    /**
     * Looks up the meeting on a background thread and posts a refresh for it.
     * Logs when no meeting row matches the original serial.
     */
    fun refreshMeeting(originalSerial: String) {
        // The lookup and the dispatch both run on the executor thread, not the caller's.
        BackgroundExecutor.getInstance().execute {
            val resolvedUri = findMeetingUri(originalSerial)
            if (resolvedUri != null) {
                val refreshUseCase = MeetingProjectedUseCase(resolvedUri)
                EventBus.post(RefreshUseCaseEvent(refreshUseCase))
            } else {
                Logger.i("LegacyMeetingUtils", "No meeting row found for original serial: $originalSerial")
            }
        }
    }
}
