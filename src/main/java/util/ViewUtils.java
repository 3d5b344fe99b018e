package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

/**
 * View settings shared by the list screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The app's list look: no cache colour (rows draw over the screen's background) and, when
     * asked, the fast-scroll thumb.
     */
    public static void applyListSettings(Activity activity, ListView list, boolean fastScroll) {
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setFastScrollEnabled(fastScroll);
    }

    /** The view with that id in the root's tree, typed as the caller needs; null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }
}
