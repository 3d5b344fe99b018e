package app.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import util.Logger;

/**
 * Puts objects on the app's event bus and takes them off. An object is put on once however often
 * it asks; an object without subscriber methods has nothing to receive and is left off.
 */
public final class EventBusRegistrar {

    private EventBusRegistrar() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            Logger.d("EventBusRegistrar", subscriber.getClass().getName() + " receives no events");
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
