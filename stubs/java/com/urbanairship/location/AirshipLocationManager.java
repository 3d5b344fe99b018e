// Stands for the Airship push SDK (urbanairship-core), which the registry doesn't serve. The stand-in
// records what the app sets (privacy features, notification opt-in, tags, named user, location
// settings) in memory and sends nothing; it is ready at once.
package com.urbanairship.location;

public class AirshipLocationManager {
    private static final AirshipLocationManager INSTANCE = new AirshipLocationManager();

    private volatile boolean updatesEnabled;
    private volatile LocationRequestOptions options;

    public static AirshipLocationManager shared() {
        return INSTANCE;
    }

    public boolean isLocationUpdatesEnabled() {
        return updatesEnabled;
    }

    public void setLocationUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }

    public LocationRequestOptions getLocationRequestOptions() {
        return options;
    }

    public void setLocationRequestOptions(LocationRequestOptions options) {
        this.options = options;
    }
}
