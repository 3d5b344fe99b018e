package com.selbero.azimov.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import util.DataLoader;
import util.ListQuery;

/**
 * The categories of the index entities (table event_type_category) as category list rows (columns
 * _id, name, kind): those with categories of their own are of kind "category", the others of kind
 * "entities" (their entities).
 */
public final class CategoryLoader {

    private CategoryLoader() {
    }

    /**
     * The categories under one category, or all of them for -1, by name; the exclude clause (such
     * as " AND cat.serial != 2") narrows them. The context id and the sub-category flag are the
     * category lists' own.
     */
    public static DataLoader create(Context context, long contextId, long categoryId, boolean includeSubcategories,
                                    String exclude) {
        StringBuilder sql = new StringBuilder("SELECT serial AS _id, name, CASE WHEN EXISTS (SELECT 1 FROM"
                + " event_type_category child WHERE child.parent = cat.serial) THEN 'category' ELSE 'entities' END"
                + " AS kind FROM event_type_category cat WHERE 1");
        List<String> args = new ArrayList<>();
        if (categoryId != -1) {
            sql.append(" AND cat.parent = ?");
            args.add(String.valueOf(categoryId));
        }
        if (exclude != null) {
            sql.append(exclude);
        }
        sql.append(" ORDER BY name COLLATE NOCASE");
        return new ListQuery(context, sql.toString(), args.toArray(new String[0]));
    }
}
