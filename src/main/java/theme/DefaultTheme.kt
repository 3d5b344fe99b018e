/*
 * Supplies theme values from app resources: it tries a ResourceUtils lookup first for the
 * background, title color and status bar color, and picks light or dark styles from a boolean
 * resource read once.
 */
package theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.R
import com.selbero.azimov.model.ResourceUtils

open class DefaultTheme(protected val context: Context) : Theme() {

    /**
     * Read once at construction; later resource changes are not seen.
     */
    private val isLightTheme = context
            .getResources()
            .getBoolean(R.bool.light_theme)

    protected fun isLightTheme(): Boolean {
        return isLightTheme
    }

    override fun getBackground(): Drawable {
        val imageUri = ResourceUtils.Drawables.from(context)
                .resource(R.drawable.action_bar_background)
                .get()
        // Falls back to a solid color drawable when no drawable is found.
        return if (imageUri == null) {
            ColorDrawable(ContextCompat.getColor(context, R.color.action_bar_background))
        } else {
            imageUri
        }
    }

    override fun getTitleColor(): Int {
        return ResourceUtils.Colors.from(context)
                .resource(R.color.action_bar_title)
                .get()
                ?: ContextCompat.getColor(context, R.color.action_bar_title)
    }

    override fun getTitleStyle(): Int {
        return context
                .getResources()
                .getInteger(R.integer.action_bar_title_style)
    }

    /**
     * May be null, unlike the title color; StatusBarThemer then leaves the status bar alone.
     */
    override fun getStatusBarColor(): Int?{
        return ResourceUtils.Colors.from(context)
                .resource(R.color.status_bar)
                .get()
    }

    /**
     * Subclasses override only this, reusing every other value.
     */
    override fun getThemeResId(): Int {
        return if (isLightTheme())
            R.style.Theme_Default_Light
        else
            R.style.Theme_Default_Dark
    }

    override fun getAccentColor(): Int {
        return ContextCompat.getColor(context, R.color.accent)
    }

}
