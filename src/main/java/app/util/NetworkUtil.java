/*
 * Checks connectivity through the ConnectivityManager of the context held by Controller, reading
 * the active network's capabilities for internet access.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.selbero.azimov.Controller;

/**
 * Tells whether the device can reach the internet.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * @return <code>true</code> when the active network offers internet access
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Controller.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is missing, the device is reported as offline.
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        // No active network, or no capabilities for it, gives false. The capability only says
        // internet is offered, not that it was verified to work.
        NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
