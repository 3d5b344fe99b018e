package theme

import android.graphics.drawable.Drawable

/**
 * An abstract class providing customization options for the base application theme.
 */
abstract class Theme {

    abstract fun getThemeResId(): Int
    abstract fun getTitleColor(): Int
    /**
     * Null makes StatusBarThemer leave the status bar colour unchanged.
     */
    abstract fun getStatusBarColor(): Int?
    abstract fun getBackground(): Drawable
    abstract fun getTitleStyle(): Int
    abstract fun getAccentColor(): Int

}
