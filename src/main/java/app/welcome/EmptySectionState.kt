/*
 * Supplies an empty section's colours and texts to composables, loading each from the theme or
 * semantics source on the given dispatcher. Every composable getter goes through one of two
 * resolvers, which start from a placeholder, fetch once in a launched effect and write Compose
 * state, so the caller recomposes with the loaded value.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import db.SemanticsSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.theme2.ColorTheme
import discover.util.colorFromInt

open class EmptySectionState(
    private val theme: ColorTheme,
    private val semantics: SemanticsSource,
    private val dispatcher: CoroutineDispatcher
) {

    @Composable
    fun getAccentColor(): Color {
        return resolveColorSemantics { theme.accentColor }
    }

    @Composable
    fun getBorderColor(): Color {
        return resolveColorSemantics { theme.borderColor }
    }

    @Composable
    fun getDescriptionText(): String {
        return resolveStringSemantics { semantics.description() }
    }

    @Composable
    fun getPrimaryColor(): Color {
        return resolveColorSemantics { theme.primaryColor }
    }

    /**
     * A plain route string, not composable, so it can be read outside composition.
     */
    fun getScheduleRoute(): String {
        return "/schedulev2"
    }

    @Composable
    fun getSubtitleText(): String {
        return resolveStringSemantics { semantics.subtitle() }
    }

    @Composable
    fun getSurfaceColor(): Color {
        return resolveColorSemantics { theme.surfaceColor }
    }

    @Composable
    fun getTextColor(): Color {
        return resolveColorSemantics { theme.textColor }
    }

    @Composable
    fun getTitleText(): String {
        return resolveStringSemantics { semantics.title() }
    }

    @Composable
    fun resolveColorSemantics(getColor: () -> Int): Color {
        // Unspecified is returned until the effect finishes, so the first frame draws without the
        // theme colour.
        var color by remember { mutableStateOf(Color.Unspecified) }
        // Keyed on Unit, the effect runs once per call site and does not rerun when getColor
        // changes.
        LaunchedEffect(Unit) {
            withContext(dispatcher) {
                color = Color.colorFromInt(getColor())
            }
            // The value is loaded once; the effect's scope ends afterwards.
            cancel()
        }
        return color
    }

    @Composable
    fun resolveStringSemantics(getSemantics: () -> String): String {
        // Empty until the load completes, so callers see an empty string on the first composition.
        var text by remember { mutableStateOf("") }
        LaunchedEffect(Unit) {
            withContext(dispatcher) {
                text = getSemantics()
            }
            // The value is loaded once; the effect's scope ends afterwards.
            cancel()
        }
        return text
    }
}
