package app.config;

import app.res2.ConfigReader;

/**
 * The pages that the in-app browser opens when a link names none.
 */
public final class DefaultPages {

    private DefaultPages() {
    }

    /** The event's start page; empty when it has none. */
    public static String getDefaultUrl() {
        return ConfigReader.getString("CONFIG_web_default_url", "");
    }

    /** The page opened when the event has no start page; empty when it has none. */
    public static String getFallbackUrl() {
        return ConfigReader.getString("CONFIG_web_fallback_url", "");
    }
}
