package usecase

import android.net.Uri
import com.selbero.azimov.model.Meeting
import navigation.ActionClick

/** One meeting of the event data, addressed by the link of its detail page ("/meeting?id=<row id>"). */
data class MeetingProjectedUseCase(val uri: Uri) {

    constructor(meeting: Meeting) : this(ActionClick("/" + meeting.type).apply { setEventId(meeting.id) }.toUri())

    fun toUri(): Uri = uri
}
