package util;

import navigation.ActionClick;

/**
 * Posting on the app's event bus.
 */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void post(Object event) {
        events.EventBus.post(event);
    }

    /**
     * Opens the screen of the navigation: the main screen shows the ActionClick it hears on the bus.
     */
    public static void navigate(ActionClick navigation) {
        post(navigation);
    }
}
