package bus;

import org.greenrobot.eventbus.EventBus;

import app.util.EventBusRegistrar;

/**
 * The app's event bus, under the name these screens use for it.
 */
public final class DiscoverIntent {

    private DiscoverIntent() {
    }

    public static void register(Object subscriber) {
        EventBusRegistrar.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusRegistrar.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
