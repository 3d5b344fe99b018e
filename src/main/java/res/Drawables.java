package res;

import app.R;

/**
 * Drawable resources, by the names the code uses.
 */
public final class Drawables {

    private Drawables() {
    }

    public static final int ic_back = R.drawable.ic_back;
    public static final int icEmptyState = R.drawable.empty_list_icon;
    public static final int ic_venue_list = R.drawable.venues_ic_venue_list;
    public static final int icDelete = R.drawable.ic_delete;
}
