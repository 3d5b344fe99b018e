/*
 * Like DefaultTheme, but picks the Secondary light or dark style resource; every other value is
 * inherited.
 */
package theme

import androidx.appcompat.app.AppCompatActivity
import app.R

open class SecondaryTheme(activity: AppCompatActivity) : DefaultTheme(activity) {

    override fun getThemeResId(): Int {
        return if (isLightTheme())
            R.style.Theme_Secondary_Light
        else
            R.style.Theme_Secondary_Dark
    }

}
