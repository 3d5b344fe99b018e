package res;

import android.app.Activity;

/**
 * Applies the application's theme to an activity; done before the activity's views are made.
 */
public class ThemeInitializer {

    public ThemeInitializer(Activity activity) {
        int theme = activity.getApplicationInfo().theme;
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
