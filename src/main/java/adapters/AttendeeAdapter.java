package adapters;

import android.app.Activity;
import android.view.View;

import app.adapter.CursorItemAdapter;

/**
 * Rows of attendees (columns _id, name); a tap goes to the listener with the attendee's id as the
 * row's tag.
 */
public class AttendeeAdapter extends CursorItemAdapter {

    public AttendeeAdapter(Activity activity, View.OnClickListener onClick) {
        super(activity, null, onClick);
    }
}
