package adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

import contracts.TimelineItem;

/**
 * The rows of a timeline, one a item, drawn in the given row layout.
 */
public class ScheduleAdapter extends ArrayAdapter<TimelineItem> {

    public ScheduleAdapter(Activity activity, int layout, List<TimelineItem> items) {
        super(activity, layout, android.R.id.text1, items);
    }
}
