package util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Closes the screen shown: the one opened over another in the main screen (its back stack), or
 * else the activity that shows it.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void finish(Activity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
