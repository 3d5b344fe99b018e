/*
 * The contract every list entry meets: text, id, model, tags, category and display style, plus an
 * item type and a view type. The nested ItemType parses loose strings into a fixed set of kinds.
 */
package app.listing;

import android.text.TextUtils;

import com.selbero.azimov.model.DataObject;

import types.ObjectType;

import util.ListConfig;

import java.util.Collection;

public interface Item {

    enum ItemType {
        CELL,
        INVALID,
        TAG,
        EMPTY,
        TILE;

        /**
         * Matching ignores case, and "phrase" is a second spelling of CELL; null, empty and
         * unknown strings all give INVALID, e.g. "Tile" gives TILE and "row" gives INVALID.
         */
        public static ItemType fromString(String type) {
            ItemType itemType = INVALID;
            // This check runs first so toLowerCase is never called on null.
            if (TextUtils.isEmpty(type)) {
                return itemType;
            }
            switch (type.toLowerCase()) {
                case "cell":
                case "phrase":
                    itemType = CELL;
                    break;
                case "tag":
                    itemType = TAG;
                    break;
                case "tile":
                    itemType = TILE;
                    break;
                case "empty":
                    itemType = EMPTY;
                    break;
                default:
                    itemType = INVALID;
                    break;
            }
            return itemType;
        }
    }

    /**
     * In this package the tag and empty items return 2, and a tile returns its configured weight.
     */
    public int getViewType();

    public String getTitle();

    public String getDescription();

    public DataObject getModel();

    public String getId();

    public String getLabel();

    public boolean isValid();

    public String getDetailText();

    public String getShortType();

    public String getExtraText();

    public Collection<String> getTags();

    public ItemType getItemType();

    public ListConfig.DisplayStyle getDisplayStyle();

    public ObjectType getCategory();

    public String getSubtitle();
}
