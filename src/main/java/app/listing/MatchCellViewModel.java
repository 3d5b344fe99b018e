package app.listing;

import com.selbero.azimov.model.DataObject;

/**
 * A recommended object shown as a match cell, with the phrase that says why it was recommended.
 */
public class MatchCellViewModel extends BaseItem {

    private final String phrase;

    public MatchCellViewModel(DataObject dataObject, String phrase) {
        super(dataObject);
        this.phrase = phrase;
    }

    public String getPhrase() {
        return phrase;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CELL;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
