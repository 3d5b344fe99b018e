package app.res2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings read by the recommendations feature; every call hands on to {@link ConfigReader}.
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigReader.getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return ConfigReader.getLong(key, defaultValue);
    }

    /** The JSON array of the key, or an empty array when absent. */
    public static JSONArray getJsonArray(String key) {
        return getJsonArray(key, "[]");
    }

    /** The JSON array of the key, or the array parsed from the default JSON text. */
    public static JSONArray getJsonArray(String key, String defaultJson) {
        return ConfigReader.getJsonArray(key, defaultJson);
    }

    public static JSONObject getJsonObject(String key, JSONObject defaultValue) {
        return ConfigReader.getJsonObject(key, defaultValue);
    }
}
