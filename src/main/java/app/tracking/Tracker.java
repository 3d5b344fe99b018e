package app.tracking;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

import app.component.ComponentHost;
import navigation.ActionClick;
import util.Logger;

/**
 * Measures how long each screen is shown, from its start to its stop.
 */
public final class Tracker {

    private static final Map<Fragment, Long> STARTED = new WeakHashMap<>();

    private Tracker() {
    }

    public static synchronized void startTracking(Fragment screen) {
        STARTED.put(screen, SystemClock.elapsedRealtime());
    }

    /**
     * Ends the measure and reports the screen with the time it was shown.
     */
    public static synchronized void stopTracking(Fragment screen) {
        Long start = STARTED.remove(screen);
        if (start == null) {
            return;
        }
        long shown = SystemClock.elapsedRealtime() - start;
        Logger.i("Tracker", "screen " + describe(screen) + " shown for " + shown + " ms");
    }

    private static String describe(Fragment screen) {
        if (screen instanceof ComponentHost) {
            ActionClick navigation = ((ComponentHost) screen).getNavigation();
            if (navigation != null) {
                return navigation.urlString(false);
            }
        }
        return screen.getClass().getSimpleName();
    }
}
