package app.api

/**
 * The signed-in attendee's connections with the other attendees: [refresh] syncs the attendee
 * list, whose end is posted as [AccountManager.AttendeeDbReadyEvent].
 */
class ConnectionSync private constructor() {

    fun refresh() {
        val accounts = AccountManager.getInstance()
        if (accounts.isLoggedIn()) accounts.syncAttendeeList(null)
    }

    companion object {
        private val shared by lazy { ConnectionSync() }

        @JvmStatic
        fun getInstance(): ConnectionSync = shared
    }
}
