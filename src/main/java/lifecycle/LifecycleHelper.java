package lifecycle;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps an activity on the app's event bus while it is resumed, so its subscriber methods get
 * the events posted in that time.
 */
public class LifecycleHelper {

    private final Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers the activity on the bus.
     */
    public void resume() {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(activity)) {
            bus.register(activity);
        }
    }

    /**
     * Takes the activity off the bus.
     */
    public void pause() {
        EventBus.getDefault().unregister(activity);
    }
}
