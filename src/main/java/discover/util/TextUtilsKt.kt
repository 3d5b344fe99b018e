@file:JvmName("TextUtilsKt")

package discover.util

import ox.h_2

/**
 * Each "\n" in the h_2.f result becomes one space; "\r" stays.
 */
fun String.toSingleLine(): String {
    return h_2.f(this).replace("\n", " ")
}
