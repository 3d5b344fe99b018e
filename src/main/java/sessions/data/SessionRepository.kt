package sessions.data

/** The event's sessions, as the session screens read them. */
interface SessionRepository
