package com.selbero.azimov.model;

import app.res2.ConfigReader;

/**
 * The picture a venue without its own image is shown with: its category's
 * (CONFIG_venue_category_image_&lt;serial&gt;), else the event's default (CONFIG_venue_default_image);
 * null when neither is set.
 */
public class VenueImageFallback {

    private final long category;

    public VenueImageFallback(long category) {
        this.category = category;
    }

    public String getDefaultUrl() {
        String url = ConfigReader.getString("CONFIG_venue_category_image_" + category, null);
        return url != null ? url : ConfigReader.getString("CONFIG_venue_default_image", null);
    }
}
