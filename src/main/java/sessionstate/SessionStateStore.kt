package sessionstate

import java.util.concurrent.ConcurrentHashMap

/** The state of the user's sessions by session id, as the proxy reports it. */
open class SessionStateStore {

    private val states = ConcurrentHashMap<Long, String>()

    open fun put(sessionId: Long, state: String) {
        states[sessionId] = state
    }

    open fun get(sessionId: Long): String? = states[sessionId]
}
