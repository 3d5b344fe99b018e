package app.session

/** The values of the user's session that requests carry. */
abstract class BaseSession {
    abstract val profileEmail: String
    abstract val rsvpToken: String
}
