package res;

import app.R;

/** Layout ids. */
public final class Layouts {
    public static final int message_list = R.layout.message_list;
    public static final int message_row = R.layout.message_row;

    private Layouts() {
    }
}
