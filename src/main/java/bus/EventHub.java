package bus;

import events.EventBus;

/**
 * The app's event bus under the name the map screens use; see events.EventBus.
 */
public final class EventHub {

    private EventHub() {
    }

    public static void register(Object subscriber) {
        EventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }
}
