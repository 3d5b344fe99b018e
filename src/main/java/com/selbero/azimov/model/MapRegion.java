package com.selbero.azimov.model;

/**
 * The map regions of the event (map_region table). The current region is the one the venue map
 * shows; a navigation to the map may set it.
 */
public class MapRegion {

    private static volatile long currentSerial = -1;

    public static long getCurrentSerial() {
        return currentSerial;
    }

    public static void setCurrentSerial(long serial) {
        currentSerial = serial;
    }
}
