package com.selbero.azimov.model;

/**
 * Posted on the app's event bus when a venue is picked in a list of venues.
 */
public class VenueSelectedEvent {

    private final long venueId;

    public VenueSelectedEvent(long venueId) {
        this.venueId = venueId;
    }

    public long getVenueId() {
        return venueId;
    }
}
