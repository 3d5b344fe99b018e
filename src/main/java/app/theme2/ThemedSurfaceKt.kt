/*
 * Wraps content in a MaterialTheme whose palette follows a dark flag, which defaults to the system
 * dark setting. The shared typography and shapes from this package are applied as well.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both palettes use the same variant and secondary colours and differ only in their primary
 * colour, while unset slots keep the Material defaults.
 */
private val darkColors = darkColors(
    primary = primaryColor,
    primaryVariant = accentColor,
    secondary = surfaceColor,
)
private val lightColors = lightColors(
    primary = secondaryColor,
    primaryVariant = accentColor,
    secondary = surfaceColor,
)

/**
 * Helper: picks the appropriate MaterialTheme based on isDark.
 */
@Composable
fun ThemedSurface(
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colors = when {
            isDark -> darkColors
            else -> lightColors
        },
        typography = bodyTextStyle,
        shapes = contentPadding,
        content = content,
    )
}
