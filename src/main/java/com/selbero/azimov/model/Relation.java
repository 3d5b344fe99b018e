package com.selbero.azimov.model;

/**
 * A link from an object of the event data to content that belongs to it.
 */
public final class Relation {

    private Relation() {
    }

    public enum Type {
        /** A session's live polls: they are kept under the session's own serial. */
        SESSION_LIVE_POLLS
    }
}
