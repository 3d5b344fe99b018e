package com.selbero.azimov.model;

import data.MessageQueries;

/** A person the user exchanges direct messages with (kept by the message service's sync). */
public class Contact {

    private final int id;

    public Contact(int id) {
        this.id = id;
    }

    /** The contact's name; empty while the contact is not known on this device. */
    public String name() {
        String name = MessageQueries.contactName(id);
        return name != null ? name : "";
    }
}
