package app.res2;

import app.R;

/**
 * Integer resources, by the names the code uses.
 */
public final class IntRes {

    private IntRes() {
    }

    public static final int schedule_hour_day_start = R.integer.schedule_hour_day_start;
}
