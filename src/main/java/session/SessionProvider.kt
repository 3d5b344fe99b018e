package session

import app.components.ComponentLifecycle
import java.util.UUID

/** The app session: one id per run of the app process. */
open class SessionProvider : ComponentLifecycle {
    open val sessionId: String = UUID.randomUUID().toString()
}
