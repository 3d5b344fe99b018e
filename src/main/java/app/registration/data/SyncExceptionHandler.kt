/*
 * A coroutine exception handler that logs an uncaught failure's message under the
 * "RegistrationRepository" tag and otherwise swallows it. It takes effect once added to a
 * coroutine's context.
 */
package app.registration.data

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import util.Logger

class SyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("RegistrationRepository", "Caught exception during background sync: ${exception.message}")
    }
}
