package sessions

import app.components.ComponentLifecycle

/** The sessions of the event data, as a component of the product. */
interface SessionsInteractor : ComponentLifecycle
