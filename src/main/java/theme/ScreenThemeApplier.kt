package theme

import android.content.Context

/**
 * Puts the screen's look on [context] before the screen's views are made from it. Both looks
 * build on the application's theme (as res.ThemeInitializer does for activities); the Today look
 * is drawn by the Today screen's own views on top of it.
 */
fun ScreenTheme.applyTo(context: Context) {
    val theme = context.applicationInfo.theme
    if (theme != 0) {
        context.setTheme(theme)
    }
}
