/*
 * Sets the support action bar background from the theme, skipping activities without an action
 * bar.
 */
package theme

import androidx.appcompat.app.AppCompatActivity
import theming.Themer

class ActionBarThemer : Themer<AppCompatActivity, Theme> {

    override fun applyTheme(themeable: AppCompatActivity, theme: Theme) {
        themeable.supportActionBar?.setBackgroundDrawable(theme.getBackground())
    }

}
