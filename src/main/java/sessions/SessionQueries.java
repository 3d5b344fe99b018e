package sessions;

import android.content.Context;

import java.util.Arrays;

import util.QueryLoader;

/**
 * Loaders of the sessions of session categories (the event's types, which a link table files the
 * sessions under), by start time; columns _id, title, subtitle (the venue), time_start, time_stop.
 */
public final class SessionQueries {

    private SessionQueries() {
    }

    /** The table that links the types to their sessions. */
    public static String getPathRef() {
        return "type_event_links";
    }

    /** The sessions of the named types; all of them without names. */
    public static QueryLoader createLoader(Context context, String[] types) {
        return createSource(context, getPathRef(), types);
    }

    /** The sessions that the link table files under the named types; all of them without names. */
    public static QueryLoader createSource(Context context, String linkTable, String[] types) {
        StringBuilder sql = new StringBuilder("SELECT event.serial AS _id, event.name AS title, venue.name AS subtitle,"
                + " event.time_start, event.time_stop FROM event LEFT JOIN venue ON venue.serial = event.venue");
        if (types != null && types.length > 0) {
            String[] marks = new String[types.length];
            Arrays.fill(marks, "?");
            sql.append(" WHERE event.serial IN (SELECT link.event_id FROM ").append(linkTable)
                    .append(" link JOIN type ON type.id = link.type_id WHERE type.name IN (")
                    .append(String.join(",", marks)).append("))");
        }
        sql.append(" ORDER BY event.time_start, event.name");
        return new QueryLoader(context, sql.toString(), types);
    }
}
