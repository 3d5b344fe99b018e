package res;

import app.R;

/** Dimension resources of the schedule screens, by the names the code uses. */
public final class ScheduleDimens {

    private ScheduleDimens() {
    }

    public static final int itemSpacing = R.dimen.schedule_item_spacing;
}
