package startup;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import util.Logger;

/**
 * Process-wide setup that the screens rely on, done once per process.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    /**
     * Screens dispose their pending requests when they close. An error that such a request meets
     * afterwards has no subscriber left; it is logged instead of ending the process.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        RxJavaPlugins.setErrorHandler(error -> {
            Throwable cause = error instanceof UndeliverableException ? error.getCause() : error;
            Logger.w("AppInitializer", "Error after its subscriber was gone", cause);
        });
    }
}
