package regions;

import location.MapLocation;

/**
 * One row of the map_region table: the region's serial, its name as the map title and the path of
 * its map (an image, a tile archive or a tile URL).
 */
public class RegionData extends MapLocation {

    private final long serial;
    private final String path;

    public RegionData(long serial, String name, String path) {
        super(name, null);
        this.serial = serial;
        this.path = path;
    }

    public long getSerial() {
        return serial;
    }

    public String getPath() {
        return path;
    }
}
