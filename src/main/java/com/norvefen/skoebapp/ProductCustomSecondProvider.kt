/*
 * Supplies a new default request factory each time it is invoked.
 */
package com.norvefen.skoebapp

import app.request.RequestFactory
import wg.DefaultRequestFactory

internal object ProductCustomSecondProvider : () -> RequestFactory {
    override fun invoke(): RequestFactory {
        return DefaultRequestFactory()
    }
}
