package com.norvefen.skoebapp

import fh.DefaultProductState
import app.profile.ExternalSession
import kotlin.jvm.internal.Lambda
import mi.ProductState

internal object ProductCustomFirstProvider : Lambda<ProductState>(0), () -> ProductState {
    /**
     * Each call builds a new DefaultProductState with its own ExternalSession.
     */
    override fun invoke(): ProductState {
        return DefaultProductState(session = ExternalSession())
    }
}
