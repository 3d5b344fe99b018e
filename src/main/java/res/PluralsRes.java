package res;

import app.R;

/**
 * Plural resources, by the names the code uses.
 */
public final class PluralsRes {

    private PluralsRes() {
    }

    public static final int search_results = R.plurals.search_results;
}
