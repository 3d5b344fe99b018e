package util;

import android.app.Activity;

import androidx.activity.ComponentActivity;

/**
 * Screens' steps on their activity.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Closes the current screen the way Back does: the host goes back to the screen it was opened
     * from, or finishes when there is none.
     */
    public static void close(Activity activity) {
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
