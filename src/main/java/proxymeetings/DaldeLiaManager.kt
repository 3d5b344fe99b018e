package proxymeetings

import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.model.Meeting
import meetings.MeetingManager

/** Manages one meeting of the proxy's meeting service from [activity]. */
open class DaldeLiaManager(
    val meeting: Meeting,
    protected val activity: FragmentActivity
) : MeetingManager
