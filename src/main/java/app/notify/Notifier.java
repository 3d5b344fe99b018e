/*
 * Builds a short message fluently: create() gives an empty instance, text() or textRes() sets its
 * text, the latter from a string resource, and show() passes that text to the Toaster instance.
 */
package app.notify;

import com.selbero.azimov.Controller;

import toast.Toaster;

/**
 * A short message to the user: {@code Notifier.create().text(...).show()}.
 */
public final class Notifier {
    private CharSequence text;

    private Notifier() {
    }

    public static Notifier create() {
        return new Notifier();
    }

    public Notifier text(CharSequence text) {
        this.text = text;
        return this;
    }

    public Notifier textRes(int textRes) {
        return text(Controller.getContext().getString(textRes));
    }

    public void show() {
        Toaster.getInstance().text(text).show();
    }
}
