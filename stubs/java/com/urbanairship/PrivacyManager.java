// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship;

/** The enabled privacy features as a bit set (4 push, 16 analytics, 255 all). */
public class PrivacyManager {
    private int enabled = 0;

    public synchronized void setEnabledFeatures(int... features) {
        enabled = 0;
        enable(features);
    }

    public synchronized void enable(int... features) {
        for (int f : features) enabled |= f;
    }

    public synchronized void disable(int... features) {
        for (int f : features) enabled &= ~f;
    }

    public synchronized boolean isEnabled(int feature) {
        return (enabled & feature) == feature;
    }
}
