package contracts;

import java.util.Date;

/**
 * An entry of a date-sorted timeline (a session, a meeting, a day header).
 */
public interface TimelineItem {

    /** When the entry starts. */
    Date getDate();
}
