/*
 * Each method asks LocalizedStrings for a SEMANTICS_location_* key and passes the packaged string
 * resource as the fallback.
 */
package config;

import app.R;
import app.res2.LocalizedStrings;

/** The location screen's texts (SEMANTICS_location_* overrides them). */
public final class LocationStrings {
    /**
     * Only static methods, so no instances.
     */
    private LocationStrings() {
    }

    public static String title() {
        return LocalizedStrings.requireString("SEMANTICS_location_title", R.string.location_title);
    }

    public static String toggleLabel() {
        return LocalizedStrings.requireString("SEMANTICS_location_toggle_label", R.string.location_toggle_label);
    }
}
