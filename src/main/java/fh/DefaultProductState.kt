package fh

import app.session.BaseSession
import mi.ProductState

/** The product state of a session. */
open class DefaultProductState(override val session: BaseSession) : ProductState
