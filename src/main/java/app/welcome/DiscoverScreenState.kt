/*
 * Keeps a colour theme and an intent callback for a screen, giving composable colour and padding
 * lookups and splitting navigation clicks between the callback and the event bus.
 */
package app.welcome

import navigation.ActionClick
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import auth.action.AuthAction
import events.EventBus
import app.schedule.model.AuthenticationState
import app.theme2.ColorTheme
import discover.util.deviceHeight
import discover.util.getThemeColor

class DiscoverScreenState(
    private val onIntent: (AuthAction) -> Unit,
    theme: ColorTheme
) {
    companion object {
    }

    val theme: ColorTheme

    init {
        this.theme = theme
    }

    @Composable
    fun getPadding(): Int {
        return deviceHeight()
    }

    @Composable
    fun getTopBarColor(): Color {
        return getThemeColor { theme.topBarColor }
    }

    @Composable
    fun getContentColor(): Color {
        return getThemeColor { theme.contentColor }
    }

    fun handleNavigation(nav: ActionClick) {
        // Only the exact path "/login" turns into an authentication request; every other path,
        // including variants such as a trailing slash, is posted to the bus as is.
        if (nav.path == "/login") {
            this.onIntent.invoke(AuthAction.AuthChange(AuthenticationState.REQUESTED))
        } else {
            EventBus.post(nav)
        }
    }
}
