package app.util;

import android.content.res.TypedArray;

import com.selbero.azimov.view.PagerSlidingTabStrip;

/**
 * Gives a tab strip the colours of the screen's theme: the accent colour for the line under the
 * current tab, the primary text colour for the labels.
 */
public final class TabStripStyler {

    private TabStripStyler() {
    }

    public static void apply(PagerSlidingTabStrip strip) {
        if (strip == null) {
            return;
        }
        TypedArray colors = strip.getContext().obtainStyledAttributes(new int[]{
                android.R.attr.colorAccent, android.R.attr.textColorPrimary});
        try {
            strip.setIndicatorColor(colors.getColor(0, 0xFF666666));
            strip.setTextColor(colors.getColor(1, 0xFF333333));
        } finally {
            colors.recycle();
        }
    }
}
