package util;

import events.EventBus;

import navigation.ActionClick;

/**
 * Posts to the app's event bus (events.EventBus).
 */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    /** Opens the action's screen: the navigation listens for actions on the bus. */
    public static void postAction(ActionClick action) {
        EventBus.post(action);
    }

    public static void post(Object event) {
        EventBus.post(event);
    }

    /**
     * Opens the navigation's screen: the main screen shows each ActionClick posted on the bus.
     */
    public static void navigate(navigation.ActionClick navigation) {
        post(navigation);
    }
}
