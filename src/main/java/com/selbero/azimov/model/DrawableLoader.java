package com.selbero.azimov.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads packaged drawables.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    /**
     * @return the drawable, or null for resource 0
     */
    public static Drawable load(Context context, int drawableRes) {
        return drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
    }
}
