// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship.contact;

/** The named user the device belongs to. */
public class Contact {
    private volatile String namedUserId;

    public void identify(String namedUserId) {
        this.namedUserId = namedUserId;
    }

    public String getNamedUserId() {
        return namedUserId;
    }
}
