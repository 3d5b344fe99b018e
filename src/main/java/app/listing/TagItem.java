/*
 * A BaseItem of type TAG with view type 2, whose tags are copied from the given list when it is
 * built.
 */
package app.listing;

import com.selbero.azimov.model.DataObject;

import java.util.List;

public class TagItem extends BaseItem {

    public TagItem(DataObject dataObject, List<String> tags) {
        super(dataObject);
        this.tags.addAll(tags);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.TAG;
    }

    @Override
    public int getViewType() {
        return 2;
    }

}
