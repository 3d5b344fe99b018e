/*
 * Subclasses AppCompatButton unchanged; its single constructor takes only a Context, for buttons
 * made in code.
 */
package com.selbero.azimov.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

/** The app's button. */
public class AzimovButton extends AppCompatButton {

    public AzimovButton(Context context) {
        super(context);
    }
}
