package res;

import androidx.appcompat.app.AppCompatActivity;

import theme.ActivityThemer;
import theme.Theme;

/**
 * The activity themer under the name the activities use: made before the activity's views (it sets
 * the theme's style), then {@link #applyThemers()} once the activity has its action bar.
 */
public class ThemeInitializer extends ActivityThemer {

    public ThemeInitializer(AppCompatActivity activity) {
        super(activity);
    }

    public ThemeInitializer(AppCompatActivity activity, Theme theme) {
        super(activity, theme);
    }
}
