// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is flying once the app takes it off, and hands the
// pushes it is given to the app's push listeners.
package com.urbanairship;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contact.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    /** Called with the Airship instance once it is ready. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static final List<OnReadyCallback> WAITING = new ArrayList<>();
    private static volatile UAirship instance = new UAirship();
    private static volatile boolean flying;
    private static Context application;

    private final PrivacyManager privacyManager = new PrivacyManager();
    private final PushManager pushManager = new PushManager(privacyManager);
    private final AirshipChannel channel = new AirshipChannel();
    private final Contact contact = new Contact();

    public static UAirship shared() {
        return instance;
    }

    /**
     * Starts Airship for the app: the channel gets its id and the callbacks that waited for it run.
     * A new app process (application) starts a new Airship.
     */
    public static void takeOff(Context context) {
        List<OnReadyCallback> waiting;
        synchronized (WAITING) {
            if (flying && application == context.getApplicationContext()) return;
            application = context.getApplicationContext();
            instance = new UAirship();
            instance.channel.create();
            flying = true;
            waiting = new ArrayList<>(WAITING);
            WAITING.clear();
        }
        for (OnReadyCallback callback : waiting) callback.onAirshipReady(instance);
    }

    /** Runs the callback once Airship is flying (at once when it is). */
    public static void shared(OnReadyCallback callback) {
        synchronized (WAITING) {
            if (!flying) {
                WAITING.add(callback);
                return;
            }
        }
        callback.onAirshipReady(instance);
    }

    public static boolean isFlying() {
        return flying;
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
