/*
 * Declares the four colours that ThemedSurface combines into its dark and light palettes.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

val primaryColor = Color(4294901760)

val secondaryColor = Color(4294901998)

val accentColor = Color(4294901998)

val surfaceColor = Color(4278442693)
