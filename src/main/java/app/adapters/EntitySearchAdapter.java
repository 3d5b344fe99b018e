package app.adapters;

import android.app.Activity;

/** A section of index entities in the search results. */
public class EntitySearchAdapter extends CursorSectionAdapter {

    /**
     * @param showAll whether the section shows all its rows when it is expandable
     */
    public EntitySearchAdapter(Activity activity, boolean showAll) {
        super(activity);
        setShowAll(showAll);
    }

    @Override
    protected String getDetailPath() {
        return "/index";
    }
}
