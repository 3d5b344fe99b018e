/*
 * Supplies a product state holding a new external session on every invocation.
 */
package com.norvefen.skoebapp

import fh.DefaultProductState
import app.profile.ExternalSession
import mi.ProductState

internal object ProductCustomFirstProvider : () -> ProductState {
    override fun invoke(): ProductState {
        return DefaultProductState(session = ExternalSession())
    }
}
