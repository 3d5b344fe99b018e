package app.res2;

import app.R;

/**
 * Boolean resources, by the names the code uses.
 */
public final class BoolRes {

    private BoolRes() {
    }

    public static final int resource_flag = R.bool.resource_flag;
}
