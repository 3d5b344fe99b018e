// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship.messagecenter;

import com.urbanairship.UAirship;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }

    /**
     * The message inbox. The stand-in has no messages; a fetch succeeds only while Airship is
     * flying with the message center feature (2) enabled, and fails otherwise.
     */
    public static class Inbox {
        public interface FetchMessagesCallback {
            void onFinished(boolean success);
        }

        public void fetchMessages(FetchMessagesCallback callback) {
            callback.onFinished(UAirship.isFlying() && UAirship.shared().getPrivacyManager().isEnabled(2));
        }
    }
}
