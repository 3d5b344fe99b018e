/*
 * Single-method interface mapping an Android Context to an int, writable as a lambda.
 */
package discover.resources

import android.content.Context

fun interface IntResolver {
    fun resolve(context: Context): Int
}
