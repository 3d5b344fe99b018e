package res;

import app.R;

/** Colour resources of the schedule screens, by the names the code uses. */
public final class ScheduleColors {

    private ScheduleColors() {
    }

    public static final int accent = R.color.accent;
}
