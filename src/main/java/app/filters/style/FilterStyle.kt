package app.filters.style

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Colors, sizes and drawables for filter chips, read as plain Ints and state lists.
 */
interface FilterStyle {
    val cornerRadius: Int
    val textColor: Int
    val iconSize: Int
    val pressedColor: Int
    val paddingStart: Int
    val chipHeight: Int
    val minWidth: Int
    val hintColor: Int
    val borderWidth: Int
    val rippleColor: Int
    val disabledColor: Int
    val elevation: Int
    val primaryColorStates: ColorStateList
    val iconColorStates: ColorStateList
    val strokeColorStates: ColorStateList
    val iconTintStates: ColorStateList

    fun createGradientBackground(context: Context): Drawable
    /**
     * The nullable builders may return null when a drawable cannot be loaded, and callers must
     * handle that.
     */
    fun createFilledBackground(context: Context): Drawable?
    fun createOutlineBackground(context: Context): Drawable?
    fun createCheckIcon(context: Context): Drawable?

    /** Icon of the filter menu item while a filter is applied. */
    fun getAppliedIcon(context: Context): Drawable?

    /** Icon of the filter menu item while no filter is applied. */
    fun getDefaultIcon(context: Context): Drawable?
    fun createStateBackground(context: Context): Drawable
    fun createCheckedDrawable(context: Context): Drawable
}
