package res2;

import app.R;

/** Integer resource ids of the multi-event catalogue. */
public final class IntegerRes {
    public static final int cacheDurationDays = R.integer.cacheDurationDays;
    public static final int columnCount = R.integer.columnCount;

    private IntegerRes() {
    }
}
