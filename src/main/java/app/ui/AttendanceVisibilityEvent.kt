package app.ui

/** The user changed whether analytics may track them by user id ([visible]), with analytics on or off. */
data class AttendanceVisibilityEvent(val optInEnabled: Boolean, val visible: Boolean)
