/*
 * Creates a WelcomeSectionState once per composition position, with the IO dispatcher as default.
 * Since remember has no keys, later theme, config or dispatcher arguments are ignored.
 */
package app.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.theme2.ColorTheme
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import welcome.config.ConfigSource

@Composable
fun createWelcomeSectionState(
    theme: ColorTheme,
    config: ConfigSource,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): WelcomeSectionState = remember {
    WelcomeSectionState(theme, config, dispatcher)
}
