/*
 * Tints the window status bar with the theme's status bar color, only when the tint_status_bar
 * resource is true and the theme returns a color.
 */
package theme

import androidx.appcompat.app.AppCompatActivity
import app.R
import theming.Themer

open class StatusBarThemer : Themer<AppCompatActivity, Theme> {

    override fun applyTheme(themeable: AppCompatActivity, theme: Theme) {

        if (themeable.getResources().getBoolean(R.bool.tint_status_bar)) {
            val statusBarColor = theme.getStatusBarColor()
            if (statusBarColor != null) {
                themeable.getWindow().setStatusBarColor(statusBarColor)
            }
        }

    }

}
