package widget;

import android.view.ViewGroup;

/**
 * The view the map screen draws its location info over (the screen's root; null when it has
 * none).
 */
public class LocationOverlay {

    private final ViewGroup container;

    public LocationOverlay(ViewGroup container) {
        this.container = container;
    }
}
