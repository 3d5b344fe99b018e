// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contact.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    /** Called with the Airship instance once it is ready. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static final UAirship INSTANCE = new UAirship();

    private final PrivacyManager privacyManager = new PrivacyManager();
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final Contact contact = new Contact();

    public static UAirship shared() {
        return INSTANCE;
    }

    /** The stand-in is always ready, so the callback runs at once. */
    public static void shared(OnReadyCallback callback) {
        callback.onAirshipReady(INSTANCE);
    }

    public static boolean isFlying() {
        return true;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }
}
