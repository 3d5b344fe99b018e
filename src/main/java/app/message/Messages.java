/*
 * get() makes a fresh builder on each call; withMessage stores a string resource id and show
 * displays it as a short toast.
 */
package app.message;

import android.widget.Toast;

import com.selbero.azimov.Controller;

/** Short messages to the user (a toast). */
public final class Messages {
    private int message;

    private Messages() {
    }

    public static Messages get() {
        return new Messages();
    }

    public Messages withMessage(int stringRes) {
        message = stringRes;
        return this;
    }

    public void show() {
        Toast.makeText(Controller.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
