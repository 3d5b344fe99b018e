package res;

import app.R;

/** String ids. */
public final class Strings {
    public static final int message_input_error = R.string.message_input_error;

    private Strings() {
    }
}
