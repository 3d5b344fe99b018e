package com.selbero.azimov.model;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers on the app's resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void showToast(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
