package sessionstate

import api.SessionApi
import com.selbero.azimov.model.SessionModel

/**
 * Gives the session service of the invites product: one per session, over the shared session
 * state.
 */
open class SessionApiProvider(
    private val reader: SessionStateReader,
    private val store: SessionStateStore
) {

    open fun get(session: SessionModel?): SessionApi =
        if (session == null) SessionApi.None else InviteSessionApi(session, reader, store)

    /** The service of one session: its state as the proxy last reported it. */
    open class InviteSessionApi(
        val session: SessionModel,
        private val reader: SessionStateReader,
        private val store: SessionStateStore
    ) : SessionApi {

        open var state: String?
            get() = reader.read(session.id)
            set(value) {
                if (value != null) store.put(session.id, value)
            }
    }
}
