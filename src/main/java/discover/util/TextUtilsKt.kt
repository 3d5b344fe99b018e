@file:JvmName("TextUtilsKt")

package discover.util

/**
 * Each "\n" in the trimIndent result becomes one space; "\r" stays.
 */
fun String.toSingleLine(): String {
    return this.trimIndent().replace("\n", " ")
}

/** [text] on one line, as [toSingleLine] gives it. */
fun singleLine(text: String): String = text.toSingleLine()
