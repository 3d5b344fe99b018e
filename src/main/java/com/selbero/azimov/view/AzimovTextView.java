/*
 * Subclasses AppCompatTextView without added behaviour; both constructors pass straight to the
 * parent, and the second serves layout inflation with attributes.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view. */
public class AzimovTextView extends AppCompatTextView {

    public AzimovTextView(Context context) {
        super(context);
    }

    public AzimovTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
