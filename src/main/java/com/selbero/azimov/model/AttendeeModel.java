package com.selbero.azimov.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.util.SearchCursorLoader;

/** The attendees of the event data (table attendee: serial, name, company). */
public final class AttendeeModel {

    private AttendeeModel() {
    }

    /**
     * Attendees whose name or company contains the query, by name, with their company as subtitle.
     *
     * @param limit the most rows; null for the configured number of search results
     */
    public static SearchCursorLoader search(Context context, String query, String limit) {
        String like = "%" + query + "%";
        List<String> args = new ArrayList<>();
        args.add(like);
        args.add(like);
        StringBuilder sql = new StringBuilder("SELECT serial AS _id, name AS title, company AS subtitle FROM attendee"
                + " WHERE name LIKE ? OR company LIKE ? ORDER BY name");
        return SearchQueries.loader(context, "attendee", sql, args, limit);
    }
}
