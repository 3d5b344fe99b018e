package com.selbero.azimov.model;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Arrays;

import util.QueryLoader;

/** A attendee of the event data. */
public class Attendee extends DataObject {

    public Attendee(long id) {
        super("attendee", id);
    }

    public Attendee(long id, JSONObject data) {
        super("attendee", id, data);
    }

    /** The attendees that match the condition, by name (columns _id, name, company). */
    public static QueryLoader createLoader(Activity activity, String where) {
        return new QueryLoader(activity, "SELECT serial AS _id, name, company FROM attendee WHERE " + where
                + " ORDER BY name COLLATE NOCASE", null);
    }

    /**
     * The attendees that match the condition and fall under one of the named categories, by name;
     * all that match when no names are given.
     */
    public static QueryLoader createTypedLoader(Activity activity, String where, String[] types) {
        if (types == null || types.length == 0) {
            return createLoader(activity, where);
        }
        String[] marks = new String[types.length];
        Arrays.fill(marks, "?");
        return new QueryLoader(activity, "SELECT serial AS _id, name, company FROM attendee WHERE " + where
                + " AND serial IN (SELECT link.attendee FROM attendee_category_attendee link"
                + " JOIN attendee_category category ON category.serial = link.category"
                + " WHERE category.name IN (" + String.join(",", marks) + ")) ORDER BY name COLLATE NOCASE", types);
    }
}
