package util;

import android.view.View;

import com.selbero.azimov.model.ResourceUtils;

import res.ColorRes;

/** Colours the shelf above the map (its title and filter bar). */
public final class ShelfStyler {

    private ShelfStyler() {
    }

    public static void apply(View shelf) {
        if (shelf != null) {
            shelf.setBackgroundColor(ResourceUtils.getColor(shelf.getContext(), ColorRes.map_shelf_background));
        }
    }
}
