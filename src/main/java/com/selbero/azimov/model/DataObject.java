package com.selbero.azimov.model;

import org.json.JSONObject;

import types.ObjectType;
import util.ListConfig;

/**
 * One object of the event data (a session, attendee, venue, entity, meeting, ...): its serial, its
 * type and the values of its row, kept by column name.
 */
public class DataObject {

    private final String type;
    private final long id;
    private final JSONObject data;

    public DataObject(String type, long id) {
        this(type, id, new JSONObject());
    }

    public DataObject(String type, long id, JSONObject data) {
        this.type = type;
        this.id = id;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public long id() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String type() {
        return type;
    }

    /** The event database table that holds the object's row (the one its type names). */
    public String getTable() {
        return type;
    }

    /** The object's id on the event's server. */
    public String getServerId() {
        return String.valueOf(id);
    }

    public boolean isType(String type) {
        return this.type.equals(type);
    }

    /** The row values by column name. */
    public JSONObject getData() {
        return data;
    }

    public String name() {
        return data.optString("name", null);
    }

    public String externalId() {
        return data.optString("external_id", null);
    }

    public String originalSerial() {
        return data.optString("original_serial", null);
    }

    public String getDetailDisplayType() {
        return data.optString("detail_display_type", null);
    }

    public String objectType() {
        return type;
    }

    public String objectSubType() {
        return getDetailDisplayType();
    }

    public long objectId() {
        return id;
    }

    /** The one-letter short type of this kind ("e", "i", "v", "a"); "" for other kinds. */
    public String getShortType() {
        return ObjectType.getFromModelType(type).getShortType();
    }

    /** True when the object was found: it has a serial and row values. */
    public boolean isValid() {
        return id >= 0 && data != null && data.length() > 0;
    }

    public String getSubtitle() {
        return data.optString("subtitle", null);
    }

    public String getDescription() {
        return data.optString("description", null);
    }

    public ListConfig.DisplayStyle getDisplayStyle() {
        return ListConfig.DisplayStyle.fromString(data.optString("display_style", null));
    }

    public String getLabel() {
        return data.optString("label", null);
    }

    public String getAlternateLabel() {
        return data.optString("alternate_label", null);
    }
}
