package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import util.ListQuery;

/** An index entity of the event data (a sponsor, an exhibitor, a speaker). */
public class EventStore extends DataObject {

    public EventStore(long serial) {
        super("entity", serial);
    }

    /**
     * The entities (columns _id, name, title: the name, subtitle) of a category (-1: all), with those of its
     * sub-categories when asked, and only those of a session (event_type_event; -1: any), in the
     * order of the given columns of table event_type.
     */
    public static Loader<Cursor> query(Context activity, long categoryId, long eventId, boolean includeSubcategories,
                                       String... orderBy) {
        StringBuilder sql = new StringBuilder("SELECT serial AS _id, name, name AS title, subtitle FROM event_type WHERE 1");
        List<String> args = new ArrayList<>();
        if (categoryId != -1) {
            sql.append(includeSubcategories
                    ? " AND (category = ? OR category IN (SELECT serial FROM event_type_category WHERE parent = ?))"
                    : " AND category = ?");
            args.add(String.valueOf(categoryId));
            if (includeSubcategories) {
                args.add(String.valueOf(categoryId));
            }
        }
        if (eventId != -1) {
            sql.append(" AND serial IN (SELECT entity FROM event_type_event WHERE event = ?)");
            args.add(String.valueOf(eventId));
        }
        if (orderBy.length > 0) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        return new ListQuery(activity, sql.toString(), args.toArray(new String[0]));
    }
}
