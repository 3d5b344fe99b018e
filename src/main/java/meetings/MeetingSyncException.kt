package meetings

/** Fetching the meetings from their service failed. */
class MeetingSyncException(message: String, cause: Throwable? = null) : Exception(message, cause)
