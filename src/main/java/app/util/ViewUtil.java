package app.util;

import android.view.View;

/** View helpers. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** The descendant of {@code root} with this id, as the type the caller expects; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
