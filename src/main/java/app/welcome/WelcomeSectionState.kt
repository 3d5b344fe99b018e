/*
 * Supplies composable colours and a flag for a welcome section, drawn from a colour theme and a
 * config source. Theme colours are read through getThemeColor and config values through
 * getConfigKey. Each config value falls back to a default when the lookup gives null. Hex parsing
 * runs inside a LaunchedEffect on the injected dispatcher, and black is returned until the parsed
 * colour arrives.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.theme2.ColorTheme
import discover.util.colorFromHex
import discover.util.getConfigKey
import discover.util.getThemeColor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import welcome.config.ConfigSource

open class WelcomeSectionState(
    private val theme: ColorTheme,
    private val config: ConfigSource,
    private val dispatcher: CoroutineDispatcher,
) {
    @Composable
    fun getBackgroundColor(): Color = getThemeColor { theme.backgroundColor }

    @Composable
    fun getAccentColor(): Color = getThemeColor { theme.accentColor }

    @Composable
    fun getTextColor(): Color = getThemeColor { theme.textColor }

    @Composable
    fun getSurfaceColor(): Color = getThemeColor { theme.surfaceColor }

    /**
     * Defaults to true when the config lookup gives null.
     */
    @Composable
    fun isEnabled(): Boolean = getConfigKey { config.isTransparencyLayerEnabled() } as Boolean? ?: true

    @Composable
    fun getGradientColors(): List<Color> {
        val colors = remember {
            mutableStateOf(
                listOf(
                    Color.Black.copy(alpha = 1f),
                    Color.Black.copy(alpha = 0.2f)
                )
            )
        }
        
        val topColor = getThemeColor { theme.topGradientColor }
        val bottomColor = getThemeColor { theme.bottomGradientColor }
        // The defaults of 1 and 0.2 apply when the config gives null; for example, a null bottom
        // opacity yields bottomColor at alpha 0.2.
        val topGradientOpacity = getConfigKey { config.getTopLayerOpacity() } as Float? ?: 1f
        val bottomGradientOpacity = getConfigKey { config.getBottomLayerOpacity() } as Float? ?: 0.2f
        
        colors.value = listOf(
            topColor.copy(alpha = topGradientOpacity),
            bottomColor.copy(alpha = bottomGradientOpacity)
        )

        return colors.value
    }

    @Composable
    fun parseHexColor(hexColor: String): Color {
        // Starts as black and is returned until the effect sets the parsed colour. Because
        // remember has no key, a new hexColor restarts the effect while the previous colour stays
        // shown.
        val color = remember { mutableStateOf<Color>(Color.Black) }

        // Parses on the given dispatcher, then ends the effect's scope.
        LaunchedEffect(hexColor) {
            withContext(dispatcher) {
                color.value = Color.colorFromHex(hexColor)
            }
            cancel()
        }

        return color.value
    }
}
