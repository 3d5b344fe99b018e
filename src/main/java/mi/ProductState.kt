package mi

import app.components.ComponentLifecycle
import app.session.BaseSession

/** The state of the product that outlives screens: the user's session. */
interface ProductState : ComponentLifecycle {
    val session: BaseSession
}
