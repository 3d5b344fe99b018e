package adapters;

import android.app.Activity;

import app.adapters.CursorSectionAdapter;

/**
 * The section of the sponsors' index entries (columns _id, title, subtitle) under its header; a
 * tap opens the entry's detail page.
 */
public class SerialSectionAdapter extends CursorSectionAdapter {

    public SerialSectionAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected String getDetailPath() {
        return "/index";
    }
}
