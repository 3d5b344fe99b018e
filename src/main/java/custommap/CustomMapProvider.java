package custommap;

import androidx.fragment.app.Fragment;

import regions.RegionData;

/**
 * A plug-in map that can show some regions in place of the Google map.
 */
public interface CustomMapProvider {

    boolean supports(RegionData region);

    Fragment createMapFragment(RegionData region);
}
