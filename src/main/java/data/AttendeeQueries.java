package data;

/**
 * Conditions of the attendee lists' queries.
 */
public final class AttendeeQueries {

    private AttendeeQueries() {
    }

    /** The attendees that a list shows: those with a name. */
    public static String getWhereClause() {
        return "attendee.name IS NOT NULL AND attendee.name != ''";
    }
}
