/*
 * Builds a horizontal row of a text column (title and a subtitle hidden while empty) and a
 * compound button at the end. The row installs its own click handler, which flips the button and
 * then calls the listener stored by the overridden setOnClickListener, so that listener always
 * reads the new state. Subclasses choose the button through the protected constructor.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Switch;

/**
 * A settings row: title, optional subtitle and a switch. A tap on the row flips the switch (which
 * tells its checked listener), then tells the row's click listener, which reads the new state.
 */
public class ToggleRow extends LinearLayout {

    /** The row's switch. */
    public final CompoundButton toggle;
    private final TextView title;
    private final TextView subtitle;
    private View.OnClickListener clickListener;

    public ToggleRow(Context context) {
        this(context, new Switch(context));
    }

    /**
     * Subclasses pass another CompoundButton here, such as a RadioButton, and keep the same row
     * behaviour.
     */
    protected ToggleRow(Context context, CompoundButton toggle) {
        super(context);
        this.toggle = toggle;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // 16 dp at the sides and half that above and below: at density 2.0 that is 32 px and 16
        // px.
        setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitle = new TextView(context);
        subtitle.setVisibility(GONE);
        texts.addView(title);
        texts.addView(subtitle);
        // Zero width with weight 1 makes the texts take all space the button leaves, pushing the
        // button to the end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // the row takes the taps, so a click listener always sees the switch's new state
        toggle.setClickable(false);
        // Keeps focus on the row, whose click handler does the flipping.
        toggle.setFocusable(false);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Set on super, since this class's setOnClickListener only stores the listener; toggle()
        // runs first and tells the checked listener, then the click listener runs.
        super.setOnClickListener(v -> {
            this.toggle.toggle();
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
        subtitle.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Gives the button and both texts the disabled look too; a disabled row receives no
        // clicks, so taps cannot flip it.
        toggle.setEnabled(enabled);
        title.setEnabled(enabled);
        subtitle.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        // CompoundButton tells the checked listener only when the state really changes.
        toggle.setChecked(checked);
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only stored, so the row's own handler stays installed and keeps flipping the button
        // before this listener is called.
        clickListener = listener;
    }
}
