package custommap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import regions.RegionSource;

/**
 * The custom-map plug-ins registered with the app, and the region source the map screens read
 * regions from.
 */
public class CustomMapService {

    /** The registered providers, in the order they were added. */
    public static class CustomMaps {
        private final List<CustomMapProvider> providers = new ArrayList<>();

        public List<CustomMapProvider> getAll() {
            return Collections.unmodifiableList(providers);
        }
    }

    private final CustomMaps customMaps = new CustomMaps();
    private final RegionSource regionSource = new RegionSource();

    public CustomMaps customMaps() {
        return customMaps;
    }

    public RegionSource regionSource() {
        return regionSource;
    }
}
