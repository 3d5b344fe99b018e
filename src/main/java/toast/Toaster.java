/*
 * A builder of one toast: every factory returns a new Toaster, the setters fill its text and
 * length and return it for chaining, and show() resolves the text and displays it on the main
 * thread.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selbero.azimov.Controller;

/**
 * Builds one toast: its text and length, then shows it on the main thread with the app context.
 */
public class Toaster {

    private CharSequence text;
    private int textRes;
    private Toast.Length length = Toast.Length.SHORT;

    /**
     * @return a new toast builder
     */
    public static Toaster getInstance() {
        return new Toaster();
    }

    public static Toaster instance() {
        return getInstance();
    }

    public static Toaster get() {
        return getInstance();
    }

    public Toaster text(CharSequence text) {
        this.text = text;
        // Setting one kind of text clears the other, so the last call wins.
        this.textRes = 0;
        return this;
    }

    public Toaster text(int textRes) {
        this.textRes = textRes;
        this.text = null;
        return this;
    }

    public Toaster length(Toast.Length length) {
        this.length = length;
        return this;
    }

    public Toaster duration(ToastOptions.Duration duration) {
        return length(duration.length);
    }

    /**
     * Shows the toast; called from any thread.
     */
    public void show() {
        final Context context = Controller.getContext();
        // The resource id wins whenever it is nonzero, and it is resolved on the calling thread
        // before any posting.
        final CharSequence message = textRes != 0 ? context.getText(textRes) : text;
        final int duration = length.duration;
        // Without any text nothing is shown.
        if (message == null) {
            return;
        }
        Runnable showToast = () -> android.widget.Toast.makeText(context, message, duration).show();
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, because a toast must be made on a thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
