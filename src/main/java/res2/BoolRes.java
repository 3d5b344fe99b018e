package res2;

import app.R;

/** Bool resource ids of the multi-event catalogue. */
public final class BoolRes {
    public static final int calendarEnabled = R.bool.calendarEnabled;
    public static final int featureEnabled = R.bool.featureEnabled;
    public static final int filterEnabled = R.bool.filterEnabled;

    private BoolRes() {
    }
}
