/*
 * Creates a DiscoverScreenState once per composition slot; arguments passed on later
 * recompositions are ignored.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import auth.action.AuthAction
import app.theme2.ColorTheme

@Composable
fun rememberDiscoverScreenState(
    onIntent: (AuthAction) -> Unit,
    theme: ColorTheme
): DiscoverScreenState {
    return remember { DiscoverScreenState(onIntent, theme) }
}
