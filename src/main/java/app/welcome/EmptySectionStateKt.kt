/*
 * Remembers one EmptySectionState per composition slot; the default main dispatcher makes its
 * theme and semantics reads run on the UI thread.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import db.SemanticsSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.theme2.ColorTheme

@Composable
fun rememberEmptySectionState(
    theme: ColorTheme,
    semantics: SemanticsSource,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
): EmptySectionState {
    return remember { EmptySectionState(theme, semantics, dispatcher) }
}
