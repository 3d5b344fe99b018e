package com.selbero.azimov.model;

import org.json.JSONObject;

/** A session of the event data. */
public class SessionModel extends DataObject {

    public SessionModel(long id) {
        super("session", id);
    }

    public SessionModel(long id, JSONObject data) {
        super("session", id, data);
    }
}
