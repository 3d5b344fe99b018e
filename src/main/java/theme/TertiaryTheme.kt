/*
 * Like DefaultTheme, but picks the Tertiary light or dark style resource; every other value is
 * inherited.
 */
package theme

import androidx.appcompat.app.AppCompatActivity
import app.R

open class TertiaryTheme(activity: AppCompatActivity) : DefaultTheme(activity) {

    override fun getThemeResId(): Int {
        return if(isLightTheme())
            R.style.Theme_Tertiary_Light
        else
            R.style.Theme_Tertiary_Dark
    }

}
