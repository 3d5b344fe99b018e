package com.norvefen.skoebapp

import app.request.RequestFactory
import kotlin.jvm.internal.Lambda
import wg.DefaultRequestFactory

internal object ProductCustomSecondProvider : Lambda<RequestFactory>(0), () -> RequestFactory {
    /**
     * Each call returns a new DefaultRequestFactory; no instance is shared.
     */
    override fun invoke(): RequestFactory {
        return DefaultRequestFactory()
    }
}
