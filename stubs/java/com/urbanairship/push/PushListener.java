// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve.
package com.urbanairship.push;

/** Hears each push that arrives, and whether a notification may be posted for it. */
public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
