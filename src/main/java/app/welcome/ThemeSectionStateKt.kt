/*
 * Remembers one ThemeSectionState per composition slot; arguments passed on later recompositions
 * are ignored.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import db.SemanticsSource
import app.theme2.ColorTheme

@Composable
fun rememberThemeSectionState(
    theme: ColorTheme,
    semantics: SemanticsSource
): ThemeSectionState {
    return remember { ThemeSectionState(theme, semantics) }
}
