/*
 * Keeps a static, synchronized list of weak references to activities with the newest at the end.
 * register moves an activity to the end, and unregister drops it. getCurrentActivity scans from
 * the end for one still alive and not finishing.
 */
package tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the app's live activities, most recent last, without holding them in memory.
 */
public final class ActivityTracker {

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityTracker() {
    }

    public static synchronized void register(Activity activity) {
        // Removing first keeps one entry per activity, so registering again moves it to the end;
        // the same pass prunes cleared references.
        remove(activity);
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public static synchronized void unregister(Activity activity) {
        remove(activity);
    }

    /**
     * @return the most recently registered activity that is still alive, or null
     */
    public static synchronized Activity getCurrentActivity() {
        // Walks newest to oldest, skipping collected or finishing activities.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private static void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = ACTIVITIES.iterator();
        while (iterator.hasNext()) {
            Activity tracked = iterator.next().get();
            if (tracked == null || tracked == activity) {
                iterator.remove();
            }
        }
    }
}
