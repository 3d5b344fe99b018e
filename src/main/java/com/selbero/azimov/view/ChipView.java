package com.selbero.azimov.view;

import android.view.ViewGroup;

import com.google.android.material.chip.Chip;

import contract.SelectionItem;
import navigation.ActionClick;

/**
 * A picked value as a chip in its row of chips, with a close mark; the screen's click listener
 * takes it away.
 */
public class ChipView extends Chip {

    private final SelectionItem item;

    /** A chip of the screen opened by the navigation, for the row [parent]. */
    public ChipView(SelectionItem item, ActionClick navigation, ViewGroup parent) {
        super(parent.getContext());
        this.item = item;
    }

    public void init() {
        setText(item.getName());
        setContentDescription(item.getName());
        setCloseIconVisible(true);
        setOnCloseIconClickListener(view -> performClick());
    }
}
