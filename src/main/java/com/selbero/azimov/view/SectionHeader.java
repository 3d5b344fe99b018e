/*
 * Lays out a bold title above a subtitle that shows only while it has text, built entirely in
 * code.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The header of a group of settings rows: a title and an optional subtitle. */
public class SectionHeader extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;

    public SectionHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16 dp on three sides and a quarter of that below, bringing the rows that follow close:
        // at density 2.0 that is 32 px with 8 px at the bottom.
        setPadding(padding, padding, padding, padding / 4);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        subtitle = new TextView(context);
        subtitle.setVisibility(GONE);
        addView(title);
        addView(subtitle);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
        // A null or empty subtitle takes no space, leaving only the title.
        subtitle.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
