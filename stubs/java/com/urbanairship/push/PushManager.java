// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it hands the pushes it is given to the app's listeners.
package com.urbanairship.push;

import com.urbanairship.PrivacyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    private final PrivacyManager privacyManager;
    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean userNotificationsEnabled;

    public PushManager(PrivacyManager privacyManager) {
        this.privacyManager = privacyManager;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void addPushListener(PushListener listener) {
        listeners.add(listener);
    }

    /**
     * A push arrives from the push provider. It reaches the listeners only while the push feature
     * (4) is enabled; the notification is posted (as the listeners are told) only while the user
     * has notifications on.
     *
     * @return whether the push was taken
     */
    public boolean deliver(PushMessage message) {
        if (!privacyManager.isEnabled(4)) return false;
        for (PushListener listener : listeners) listener.onPushReceived(message, userNotificationsEnabled);
        return true;
    }
}
