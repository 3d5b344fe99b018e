package com.selbero.azimov.view;

import android.content.Context;
import android.widget.RadioButton;

/** A settings row that is one choice among others: title, optional subtitle and a check mark. */
public class TextRow extends ToggleRow {

    public TextRow(Context context) {
        super(context, new RadioButton(context));
    }
}
