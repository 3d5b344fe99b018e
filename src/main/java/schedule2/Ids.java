package schedule2;

import app.R;

/** Layer ids inside the filter style's state background (drawable filters_state_background). */
public final class Ids {

    private Ids() {
    }

    public static final int border = R.id.filters_border;
    public static final int fill = R.id.filters_fill;
}
