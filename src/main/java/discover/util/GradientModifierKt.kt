@file:JvmName("GradientModifierKt")

package discover.util

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import w0.c0_2
import w0.u_2

/**
 * The list goes unchanged to u_2.c; the background draws behind later content.
 */
fun Modifier.withGradientBackground(colors: List<c0_2>): Modifier {
    return background(u_2.c(colors))
}
