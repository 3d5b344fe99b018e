package app.adapters;

import android.app.Activity;

/** The attendees section of the search results. */
public class AttendeeSearchAdapter extends CursorSectionAdapter {

    public AttendeeSearchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected String getDetailPath() {
        return "/attendee";
    }
}
