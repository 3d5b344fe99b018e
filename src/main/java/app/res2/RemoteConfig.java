package app.res2;

/**
 * Per-event settings as the Kotlin features read them; every call hands on to {@link ConfigReader},
 * so nothing is cached and the caller's default applies to an absent key.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    /** The value as text, or null when absent. */
    public static String getString(String key) {
        return ConfigReader.getOptionalString(key);
    }

    /** The value when it is not empty, else the default. */
    public static String requireString(String key, String defaultValue) {
        return ConfigReader.getStringValue(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigReader.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return ConfigReader.getInt(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return ConfigReader.getFloat(key, defaultValue);
    }
}
