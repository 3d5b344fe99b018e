package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stands for Google Play services on the device. The app runs on a Robolectric host, which has no
 * Play services app, so this stand-in answers as a phone with current Play services does: they are
 * available. The app's own checks on the answer stay as they are; error codes are told apart and
 * explained by the library's own {@link GoogleApiAvailabilityLight}.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog that explains the error and, for an error the user can fix, opens the fix.
     */
    public Dialog getErrorDialog(final Activity activity, int errorCode, int requestCode) {
        if (!isUserResolvableError(errorCode)) {
            return null;
        }
        final Intent fix = getErrorResolutionIntent(activity, errorCode, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setNegativeButton(android.R.string.cancel, null);
        if (fix != null) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                try {
                    activity.startActivityForResult(fix, requestCode);
                } catch (ActivityNotFoundException ignored) {
                    // no store on this device
                }
            });
        }
        return builder.create();
    }
}
