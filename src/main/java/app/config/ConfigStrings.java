package app.config;

import app.R;
import app.res2.LocalizedStrings;

/** Texts of the app that the event's settings can replace (SEMANTICS_* keys), with packaged defaults. */
public final class ConfigStrings {

    private ConfigStrings() {
    }

    /** The analytics label tracked when a map download is asked for while offline. */
    public static String getTrackingLabel() {
        return LocalizedStrings.get("SEMANTICS_map_download_offline_label", R.string.map_download_offline_label);
    }

    /** The title of the map's region list. */
    public static String getListTitle() {
        return LocalizedStrings.get("SEMANTICS_map_regions_title", R.string.map_regions_title);
    }
}
