/*
 * Subclasses AppCompatEditText without added behaviour; both constructors pass straight to the
 * parent, and the second serves layout inflation with attributes.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text input. */
public class AzimovEditText extends AppCompatEditText {

    public AzimovEditText(Context context) {
        super(context);
    }

    public AzimovEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
