package app.res2;

import app.R;

/**
 * Layout resources, by the names the code uses.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int loaderLayout = R.layout.loader;
}
