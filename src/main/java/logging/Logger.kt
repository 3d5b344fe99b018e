/*
 * Forwards each call to android.util.Log at a fixed level: d at debug, i and log at info, w and
 * warn at warn, and e, error and logException at error. A null message becomes an empty string,
 * except in logException, which uses the error's toString.
 */
package logging

import android.util.Log

/** The app's log, written to Android's log under the caller's tag. */
object Logger {
    @JvmStatic fun d(tag: String, message: String?) { Log.d(tag, message ?: "") }
    @JvmStatic fun i(tag: String, message: String?) { Log.i(tag, message ?: "") }
    @JvmStatic fun log(tag: String, message: String?) { Log.i(tag, message ?: "") }
    /**
     * JvmOverloads also gives Java callers a two-argument form with no throwable.
     */
    @JvmStatic @JvmOverloads fun w(tag: String, message: String?, error: Throwable? = null) { Log.w(tag, message ?: "", error) }
    @JvmStatic @JvmOverloads fun warn(tag: String, message: String?, error: Throwable? = null) { Log.w(tag, message ?: "", error) }
    @JvmStatic @JvmOverloads fun e(tag: String, message: String?, error: Throwable? = null) { Log.e(tag, message ?: "", error) }
    @JvmStatic @JvmOverloads fun error(tag: String, message: String?, error: Throwable? = null) { Log.e(tag, message ?: "", error) }
    @JvmStatic fun logException(tag: String, message: String?, error: Throwable) { Log.e(tag, message ?: error.toString(), error) }
}
