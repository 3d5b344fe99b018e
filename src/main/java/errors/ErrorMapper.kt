/*
 * Picks a string-resource message for a failure and keeps the failure with it.
 */
package errors

import android.content.Context
import app.R
import java.io.IOException

/** Turns a failure into the message the user is shown. */
class ErrorMapper(private val context: Context) {

    class UserError(val message: String, val cause: Throwable)

    fun map(error: Throwable): UserError {
        val message = when {
            // The first matching branch wins, so a 404 DatabaseException reads as not found even
            // when its cause is an IOException.
            error is DatabaseException && error.code == 404 -> context.getString(R.string.error_event_not_found)
            error is IOException || error.cause is IOException -> context.getString(R.string.error_no_network)
            else -> context.getString(R.string.error_generic)
        }
        return UserError(message, error)
    }
}
