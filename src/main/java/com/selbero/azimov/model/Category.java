package com.selbero.azimov.model;

import com.selbero.azimov.Controller;

import app.R;

/** The categories (table type) that the event data files its objects under. */
public final class Category {

    private Category() {
    }

    /**
     * The categories' names by id.
     *
     * @param withAll whether an entry for all categories comes first
     */
    public static String[] getNames(boolean withAll) {
        String[] names = SearchQueries.names("type", "SELECT name FROM type ORDER BY id");
        if (!withAll) {
            return names;
        }
        String[] all = new String[names.length + 1];
        all[0] = Controller.getContext().getString(R.string.search_all_categories);
        System.arraycopy(names, 0, all, 1, names.length);
        return all;
    }
}
