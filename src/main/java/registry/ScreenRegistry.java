package registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The tracked screens now on view: a screen registers when it is resumed and unregisters when it
 * is paused.
 */
public final class ScreenRegistry {

    private static final Set<Object> SCREENS = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<>()));

    private ScreenRegistry() {
    }

    public static void register(Object screen) {
        SCREENS.add(screen);
    }

    public static void unregister(Object screen) {
        SCREENS.remove(screen);
    }
}
