package com.selbero.azimov.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Styling helpers for views. */
public final class ViewStyles {

    private ViewStyles() {
    }

    /** Sets the view's background, keeping its padding. */
    public static void setBackground(View view, Drawable background) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }
}
