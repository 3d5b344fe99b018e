/*
 * A tile entry that holds extra text and takes its weight from a resource, and that weight is also
 * its view type. For event items it colours the background with the track of the wrapped session.
 * Every other item has a transparent background.
 */
package app.listing;

import android.graphics.Color;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Track;

import types.ObjectType;

/**
 * Item shown as a tile with a configurable weight and a background color
 */
public class TileItem extends BaseItem {

    private String text = "";

    private int tileWeight;

    public TileItem(DataObject dataObject, String text) {
        super(dataObject);
        this.text = text;
        // Looked up once per item by resource name, with 1 passed as the second argument.
        tileWeight = ResourceUtils.getInt("matches_tile_weight", 1);
    }

    @Override
    public int getViewType() {
        return tileWeight;
    }

    public int getBackgroundColor() {
        // Starts fully transparent: alpha 0 in the ARGB string.
        int color = Color.parseColor("#00000000");
        if (matchesCategory(ObjectType.EVENT)) {
            // getOrder() is the session's track id as BaseItem set it, and a Track colour of -1
            // leaves the background transparent.
            Track session = new Track(getOrder());
            int sessionColor = session.getColor();
            if (sessionColor != -1) {
                color = sessionColor;
            }
        }
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.TILE;
    }

}
