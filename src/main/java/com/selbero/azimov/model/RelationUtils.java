package com.selbero.azimov.model;

/**
 * Finds the target of an object's relation.
 */
public final class RelationUtils {

    private RelationUtils() {
    }

    /** The id that the relation's content is kept under: for a session's live polls, the session's serial. */
    public static long getTargetId(DataObject object, Relation.Type type) {
        return object.getId();
    }
}
