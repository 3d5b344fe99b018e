/*
 * Collects text for a long Snackbar anchored to the given view; whichever of message or messageRes
 * runs last sets the text.
 */
package messages;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A short message shown over a screen's bottom bar: BottomBarMessage.on(bar).message(text).show().
 * Nothing is shown without a bar.
 */
public final class BottomBarMessage {

    private final View anchor;
    private CharSequence text;

    private BottomBarMessage(View anchor) {
        this.anchor = anchor;
    }

    public static BottomBarMessage on(View bar) {
        return new BottomBarMessage(bar);
    }

    public BottomBarMessage message(CharSequence text) {
        this.text = text;
        return this;
    }

    public BottomBarMessage messageRes(int stringRes) {
        // Without a bar the resource is never resolved, so text becomes null and show skips.
        this.text = anchor != null ? anchor.getContext().getString(stringRes) : null;
        return this;
    }

    public void show() {
        if (anchor == null || text == null) {
            return;
        }
        // A new Snackbar is made on each call.
        Snackbar.make(anchor, text, Snackbar.LENGTH_LONG).show();
    }
}
