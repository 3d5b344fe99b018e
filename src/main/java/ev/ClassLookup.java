package ev;

import android.util.Log;

import app.res2.ConfigReader;

/**
 * Classes chosen by the settings: a key holds a fully qualified class name.
 */
public final class ClassLookup {

    private static final String TAG = "ClassLookup";

    private ClassLookup() {
    }

    /**
     * The class named by the key's value, or the default when the key is absent, empty, or names
     * a class that can't be loaded.
     */
    public static Class<?> readClass(String key, Class<?> defaultClass) {
        String name = ConfigReader.getOptionalString(key);
        if (name == null || name.trim().isEmpty()) {
            return defaultClass;
        }
        try {
            return Class.forName(name.trim());
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "Class " + name + " of " + key + " not found, using " + defaultClass.getName(), e);
            return defaultClass;
        }
    }
}
