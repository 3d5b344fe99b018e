package sessionstate

/** Reads the state of one session from a [SessionStateStore]. */
open class SessionStateReader(private val store: SessionStateStore) {

    open fun read(sessionId: Long): String? = store.get(sessionId)
}
