package res2;

import app.res2.ConfigReader;

/** Numeric values of the per-event config, read through ConfigReader. */
public final class ConfigValues {
    private ConfigValues() {
    }

    public static Integer getInteger(String key, int defaultValue) {
        return ConfigReader.getInt(key, defaultValue);
    }
}
