package com.selbero.azimov.model;

import android.app.Activity;
import android.database.Cursor;

import androidx.loader.content.Loader;

import util.ListQuery;

/** An attendee of the event data, as the attendee categories list them. */
public class EventModel extends DataObject {

    public EventModel(long id) {
        super("attendee", id);
    }

    /**
     * The attendees filed under an attendee category, by name (columns _id, name, company). The
     * filter names the categories' parent, as Category.queryByFilter does; the category decides.
     */
    public static Loader<Cursor> queryByCategory(Activity activity, long categoryId, String filter) {
        return new ListQuery(activity, "SELECT attendee.serial AS _id, attendee.name, attendee.company FROM attendee"
                + " JOIN attendee_category_attendee link ON link.attendee = attendee.serial WHERE link.category = ?"
                + " ORDER BY attendee.name COLLATE NOCASE", new String[]{String.valueOf(categoryId)});
    }
}
