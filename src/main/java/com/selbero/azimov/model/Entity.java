package com.selbero.azimov.model;

import org.json.JSONObject;

/** A entity of the event data. */
public class Entity extends DataObject {

    public Entity(long id) {
        super("entity", id);
    }

    public Entity(long id, JSONObject data) {
        super("entity", id, data);
    }
}
