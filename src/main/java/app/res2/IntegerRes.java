package app.res2;

import app.R;

/**
 * Integer resources, by the names the code uses.
 */
public final class IntegerRes {

    private IntegerRes() {
    }

    public static final int tab_all_caps = R.integer.tab_all_caps;
}
