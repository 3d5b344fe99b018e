package app.analytics

import app.R
import com.selbero.azimov.Controller
import labels.MeetingSemantics

/** The meeting rows' texts under the name the meetings component hands them out by. */
typealias MeetingsAnalytics = MeetingSemantics

/** Meeting row texts from the app's resources. */
open class DefaultMeetingsAnalytics : MeetingSemantics {
    override val text: String
        get() = Controller.getAppContext().getString(R.string.meeting_label)
}
