package com.selbero.azimov.model;

import org.json.JSONObject;

/** A venue of the event data. */
public class Venue extends DataObject {

    public Venue(long id) {
        super("venue", id);
    }

    public Venue(long id, JSONObject data) {
        super("venue", id, data);
    }
}
