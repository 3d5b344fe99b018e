@file:JvmName("GradientModifierKt")

package discover.util

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A top-to-bottom gradient through the colours of the list; the background draws behind later content.
 */
fun Modifier.withGradientBackground(colors: List<Color>): Modifier {
    return background(Brush.verticalGradient(colors))
}
