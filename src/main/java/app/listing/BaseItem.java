/*
 * Wraps a DataObject as a list entry by copying its id, short type, category, text fields and
 * display style into fields once, in the constructor; every getter then returns those stored
 * values and never rereads the model. Subclasses supply getItemType and getViewType. An invalid
 * object gets empty strings, order -1 and the GENERIC style. A SessionModel also fills in the
 * venue name, a formatted time range and its track id as the order. Equality and hashing use only
 * the id and the item type.
 */
package app.listing;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.SessionModel;
import com.selbero.azimov.model.Venue;

import types.ObjectType;

import util.ListConfig;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseItem implements Item {
    protected final DataObject model;
    protected final String itemId;
    protected final String shortType;
    protected final ObjectType category;
    protected final boolean valid;
    protected final String subtitle;
    protected final ArrayList<String> tags = new ArrayList<>();
    protected final String title;
    protected final String description;
    protected String label;
    protected String detailText;
    protected String extraText;
    protected int order;
    protected ListConfig.DisplayStyle displayStyle;

    public BaseItem(DataObject dataObject) {
        this.model = dataObject;
        // Concatenating with "" turns the numeric id into a string, e.g. 42 becomes "42", so
        // equals and hashCode can compare strings.
        this.itemId = dataObject.getId() + "";
        this.shortType = dataObject.getShortType();
        this.category = ObjectType.getFromShortType(this.shortType);
        this.valid = dataObject.isValid();
        // For an invalid model nothing past isValid is read, and every text field is blank, so the
        // getters still return non-null values.
        if (!this.valid) {
            this.subtitle = "";
            this.title = "";
            this.description = "";
            this.label = "";
            this.detailText = "";
            this.extraText = "";
            this.order = -1;
            this.displayStyle = ListConfig.DisplayStyle.GENERIC;
        } else {
            this.subtitle = dataObject.getSubtitle();
            this.title = dataObject.name();
            this.description = dataObject.getDescription();
            this.displayStyle = dataObject.getDisplayStyle();
            this.label = dataObject.getLabel();
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // alternate label.
            if (android.text.TextUtils.isEmpty(this.label)) {
                this.label = dataObject.getAlternateLabel();
            }
            // These defaults remain for any valid object that is not a SessionModel.
            this.detailText = "";
            this.extraText = "";
            this.order = -1;
            if (dataObject instanceof SessionModel) {
                SessionModel sessionModel = (SessionModel) dataObject;
                // A venue id of -1 means there is no venue, so no Venue is built and the detail
                // text stays "".
                if (sessionModel.getVenueId() != -1L) {
                    this.detailText = new Venue(sessionModel.getVenueId()).name();
                }
                this.extraText = SessionModel.formatTimeRange(sessionModel.getStartTime(), sessionModel.getEndTime(), sessionModel.getTimeZone());
                // The order holds the track id, and TileItem.getBackgroundColor passes getOrder()
                // to Track to look up a colour.
                this.order = sessionModel.getTrackId();
            }
        }
    }

    public boolean matchesCategory(ObjectType category) {
        return category == this.category;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so a TagItem and a TileItem with the same id are never
        // equal.
        if (o == null || !getClass().equals(o.getClass())) {
            return false;
        }
        Item anotherItem = (Item) o;
        return getItemType().equals(anotherItem.getItemType()) && anotherItem.getId().equals(getId());
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal items hash alike, e.g. (17 +
        // h(id)) * 31 + h(type).
        int result = 17 + getId().hashCode();
        result = 31 * result + getItemType().hashCode();
        return result;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public DataObject getModel() {
        return this.model;
    }

    @Override
    public String getId() {
        return this.itemId;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public boolean isValid() {
        // The item is valid only when the subclass type is not INVALID and the model was valid at
        // construction.
        return getItemType() != ItemType.INVALID && this.valid;
    }

    @Override
    public String getDetailText() {
        return this.detailText;
    }

    @Override
    public abstract ItemType getItemType();

    @Override
    public String getShortType() {
        return shortType;
    }

    @Override
    public String getExtraText() {
        return extraText;
    }

    @Override
    public Collection<String> getTags() {
        // Returns the live list that TagItem fills in its constructor, so callers share it and can
        // change it.
        return tags;
    }

    @Override
    public ListConfig.DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    @Override
    public ObjectType getCategory() {
        return category;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }
}
