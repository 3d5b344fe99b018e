package app.res2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

/**
 * Texts that the event's settings can replace (SEMANTICS_* keys), each with a packaged default;
 * every call hands on to {@link ConfigReader}.
 */
public final class LocalizedStrings {

    private LocalizedStrings() {
    }

    /** The configured text of the key, or the given string resource when absent. */
    public static String get(String key, int stringRes) {
        return ConfigReader.getStringWithResDefault(key, stringRes);
    }

    /** The configured text of the key when it is not empty, else the default. */
    public static String requireString(String key, String defaultValue) {
        return ConfigReader.getStringValue(key, defaultValue);
    }

    /** The configured text of the key when it is not empty, else the given string resource. */
    public static String requireString(String key, int stringRes) {
        return requireString(key, Controller.getContext().getString(stringRes));
    }

    /** Title of an event category list; the list's own header text unless configured. */
    public static String eventCategoryTitle(String headerText) {
        return requireString("SEMANTICS_event_category_title", headerText);
    }

    /** Title of the feedback tab of sessions still to rate. */
    public static String pendingTabTitle() {
        return get("SEMANTICS_feedback_pending_tab_title", R.string.config_feedback_pending_tab_title);
    }

    /** Title of the feedback tab of sessions already rated. */
    public static String completedTabTitle() {
        return get("SEMANTICS_feedback_completed_tab_title", R.string.config_feedback_completed_tab_title);
    }
}
