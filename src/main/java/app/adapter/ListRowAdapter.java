package app.adapter;

import android.view.View;

/**
 * Rows of a selectable list carry the id of the object they show as their tag.
 */
public final class ListRowAdapter {

    private ListRowAdapter() {
    }

    /** The id of the object that a row shows; 0 for a row without one. */
    public static long getRowId(View row) {
        Object tag = row.getTag();
        return tag instanceof Long ? (Long) tag : 0;
    }
}
