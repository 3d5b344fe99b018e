package image

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.res.Drawables
import util.ListConfig

/**
 * Placeholder pictures shown while an object's picture loads, one for each list display style.
 */
object DrawableProvider {
    @JvmStatic
    fun getPlaceholder(context: Context, style: ListConfig.DisplayStyle?): Drawable = ContextCompat.getDrawable(
        context,
        when (style) {
            ListConfig.DisplayStyle.PERSON -> Drawables.placeholderPerson
            ListConfig.DisplayStyle.LOGO -> Drawables.placeholderLogo
            else -> Drawables.placeholderGeneric
        }
    )!!
}
