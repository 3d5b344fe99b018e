/*
 * A placeholder entry with no model behind it. It returns "" for every text getter except the
 * subtitle, which is "empty", and it reports id "-1", category INVALID, type EMPTY and isValid
 * false.
 */
package app.listing;

import com.selbero.azimov.model.DataObject;

import types.ObjectType;

import util.ListConfig;

import java.util.ArrayList;
import java.util.Collection;

public class EmptyItem implements Item {
    @Override
    public Collection<String> getTags() {
        // A new list is made on each call, so a caller's changes to it are never kept.
        return new ArrayList<>();
    }

    @Override
    public ItemType getItemType() {
        return ItemType.EMPTY;
    }

    @Override
    public ListConfig.DisplayStyle getDisplayStyle() {
        return ListConfig.DisplayStyle.GENERIC;
    }

    @Override
    public ObjectType getCategory() {
        return ObjectType.INVALID;
    }

    @Override
    public int getViewType() {
        // View type 2, the same value TagItem returns.
        return 2;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public DataObject getModel() {
        // Returns no model, unlike BaseItem subclasses, so code that reads the model has to check
        // the item type or isValid first.
        return null;
    }

    @Override
    public String getId() {
        return "-1";
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String getDetailText() {
        return "";
    }

    @Override
    public String getShortType() {
        return "";
    }

    @Override
    public String getExtraText() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "empty";
    }
}
