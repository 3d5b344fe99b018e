package app.res2;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one key-value store of settings (CONFIG_* switches and values, SEMANTICS_* texts). It
 * is read once from the packaged raw resource app_config.json, a flat JSON object of key to value.
 * A key that is absent, JSON null, or whose value can't be read as the asked type gives the
 * caller's default. String values are converted where the asked type allows ("true", "12",
 * "[...]"), and non-string values are given to string getters in their JSON text form.
 */
public final class ConfigReader {

    private static volatile JSONObject values;

    private ConfigReader() {
    }

    private static JSONObject values() {
        JSONObject result = values;
        if (result == null) {
            synchronized (ConfigReader.class) {
                result = values;
                if (result == null) {
                    result = load(Controller.getContext());
                    values = result;
                }
            }
        }
        return result;
    }

    private static JSONObject load(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The packaged settings file app_config.json can't be read", e);
        }
    }

    /** The stored value, or null when the key is absent or JSON null. */
    private static Object value(String key) {
        Object value = values().opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    /** The value of the key, or the given boolean resource when the key is absent. */
    public static boolean getBooleanWithResDefault(String key, int boolRes) {
        return getBoolean(key, Controller.getContext().getResources().getBoolean(boolRes));
    }

    public static int getInt(String key, int defaultValue) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default applies
            }
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default applies
            }
        }
        return defaultValue;
    }

    public static double getDouble(String key, double defaultValue) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default applies
            }
        }
        return defaultValue;
    }

    public static float getFloat(String key, float defaultValue) {
        return (float) getDouble(key, defaultValue);
    }

    /** The value as text (JSON text for arrays and objects), or the default when absent. */
    public static String getString(String key, String defaultValue) {
        Object value = value(key);
        return value == null ? defaultValue : value.toString();
    }

    /** The value as text, or null when absent. */
    public static String getOptionalString(String key) {
        return getString(key, null);
    }

    /** The value as text when it is not empty, else the default. */
    public static String getStringValue(String key, String defaultValue) {
        String value = getString(key, null);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** The value of the key, or the given string resource when the key is absent. */
    public static String getStringWithResDefault(String key, int stringRes) {
        String value = getString(key, null);
        return value != null ? value : Controller.getContext().getString(stringRes);
    }

    /**
     * The value split around each occurrence of the separator (taken literally), as is, without
     * trimming; null when the key is absent or empty.
     */
    public static String[] splitString(String key, String separator) {
        String value = getString(key, null);
        if (value == null || value.isEmpty()) {
            return null;
        }
        return value.split(Pattern.quote(separator));
    }

    /** The items of a JSON array value as text, or the default when absent or not an array. */
    public static String[] getStringArray(String key, String[] defaultValue) {
        JSONArray array = getOptionalJsonArray(key);
        if (array == null) {
            return defaultValue;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * A copy of a JSON array value (or of JSON array text), or null when absent or not an array.
     */
    public static JSONArray getOptionalJsonArray(String key) {
        Object value = value(key);
        if (value instanceof JSONArray || value instanceof String) {
            try {
                return new JSONArray(value.toString());
            } catch (JSONException ignored) {
                // not an array: treated as absent
            }
        }
        return null;
    }

    /** A JSON array value, or the array parsed from the default JSON text. */
    public static JSONArray getJsonArray(String key, String defaultJson) {
        JSONArray array = getOptionalJsonArray(key);
        if (array != null) {
            return array;
        }
        try {
            return new JSONArray(defaultJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Default of " + key + " is not a JSON array", e);
        }
    }

    /**
     * A copy of a JSON object value (or of JSON object text), or null when absent or not an
     * object.
     */
    public static JSONObject getOptionalJsonObject(String key) {
        Object value = value(key);
        if (value instanceof JSONObject || value instanceof String) {
            try {
                return new JSONObject(value.toString());
            } catch (JSONException ignored) {
                // not an object: treated as absent
            }
        }
        return null;
    }

    public static JSONObject getJsonObject(String key, JSONObject defaultValue) {
        JSONObject object = getOptionalJsonObject(key);
        return object != null ? object : defaultValue;
    }
}
