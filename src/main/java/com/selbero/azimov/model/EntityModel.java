package com.selbero.azimov.model;

/** The index entities of the event data (table event_type, filed under event_type_category). */
public final class EntityModel {

    private EntityModel() {
    }

    /** The names of the entities' categories, by serial. */
    public static String[] getTypes() {
        return SearchQueries.names("event_type_category", "SELECT name FROM event_type_category ORDER BY serial");
    }
}
