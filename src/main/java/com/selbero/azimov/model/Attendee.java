package com.selbero.azimov.model;

import org.json.JSONObject;

/** A attendee of the event data. */
public class Attendee extends DataObject {

    public Attendee(long id) {
        super("attendee", id);
    }

    public Attendee(long id, JSONObject data) {
        super("attendee", id, data);
    }
}
