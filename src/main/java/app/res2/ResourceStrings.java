package app.res2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceLookup;

/**
 * Texts of the settings that may name one of the app's string resources ("@string/name").
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    /**
     * @return the string resource that the text names, else the text itself
     */
    public static String resolve(String text) {
        if (text != null && text.startsWith("@string/")) {
            int id = ResourceLookup.getIdentifier("string", text.substring("@string/".length()));
            if (id != 0) {
                return Controller.getContext().getString(id);
            }
        }
        return text;
    }
}
