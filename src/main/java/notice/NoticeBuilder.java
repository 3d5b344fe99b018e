/*
 * Chained setters collect a string resource id and a duration; show turns them into a toast.
 */
package notice;

import android.widget.Toast;

import com.selbero.azimov.Controller;

/** A short message to the user (a toast). */
public class NoticeBuilder {

    public enum Duration { SHORT, LONG }

    private int message;
    private Duration duration = Duration.SHORT;

    public NoticeBuilder message(int message) {
        this.message = message;
        return this;
    }

    public NoticeBuilder duration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        // LONG maps to LENGTH_LONG, anything else to short; message must be set first, since its
        // default 0 is no string resource.
        Toast.makeText(Controller.getContext(), message, duration == Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
