package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands for the security provider that Google Play services keeps up to date on a phone. The app
 * runs on a Robolectric host, which has no Play services app; there the platform's own provider is
 * the current one, so this stand-in reports it as installed, as a phone with current Play services
 * does.
 */
public class ProviderInstaller {

    public static final String PROVIDER_NAME = "GmsCore_OpenSSL";

    /**
     * Told whether the provider is in place.
     */
    public interface ProviderInstallListener {
        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);

        void onProviderInstalled();
    }

    public static void installIfNeeded(Context context) {
        // the platform's provider is the current one
    }

    /**
     * Reports on the main thread, as the library does.
     */
    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        installIfNeeded(context);
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}
