/*
 * Reads a list screen's navigation from a path: fromPath parses it into a Uri, and the category
 * serial and subcategory flag come from its parameters under the two keys.
 */
package navigation;

import android.net.Uri;

/**
 * The navigation a list screen shows: the event or category it lists.
 */
public class NavigationState extends ActionClick {

    public static final String KEY_CATEGORY = "category";
    public static final String KEY_INCLUDE_SUBCATEGORIES = "include_subcategories";

    public NavigationState(Uri uri) {
        super(uri);
    }

    public static NavigationState fromPath(String path) {
        return new NavigationState(Uri.parse(path));
    }

    public String getCategorySerial() {
        return getParameter(KEY_CATEGORY);
    }

    public boolean isIncludeSubcategories() {
        // Only the text "true", in any case, gives true; any other value or null gives false.
        return Boolean.parseBoolean(getParameter(KEY_INCLUDE_SUBCATEGORIES));
    }
}
