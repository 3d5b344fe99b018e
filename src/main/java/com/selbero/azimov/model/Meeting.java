package com.selbero.azimov.model;

import org.json.JSONObject;

/** A meeting of the event data. */
public class Meeting extends DataObject {

    public Meeting(long id) {
        super("meeting", id);
    }

    public Meeting(long id, JSONObject data) {
        super("meeting", id, data);
    }
}
