package playservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.security.ProviderInstaller;

import util.UiThread;

/**
 * Brings the device's security provider up to date through Google Play services before the app
 * makes its first secure connection.
 */
public final class PlayServicesCheck {

    private PlayServicesCheck() {
    }

    /**
     * Receives the outcome of {@link #check}.
     */
    public interface Callback {
        /**
         * The security provider is up to date; the start can go on.
         */
        void onStart();

        /**
         * The provider could not be updated.
         *
         * @param code the Play services error code
         * @param data the intent that lets the user fix the error, if any
         */
        void onResult(int code, Intent data);
    }

    /**
     * Updates the security provider if needed; the callback runs on the main thread. A device
     * that cannot get Play services keeps the platform's provider and goes on at once.
     */
    public static void check(Activity activity, final Callback callback) {
        if (!UiThread.isPlayServicesRequired(activity)) {
            new Handler(Looper.getMainLooper()).post(callback::onStart);
            return;
        }
        ProviderInstaller.installIfNeededAsync(activity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                callback.onStart();
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                callback.onResult(errorCode, recoveryIntent);
            }
        });
    }
}
