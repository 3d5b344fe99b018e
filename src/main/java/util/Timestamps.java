package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps as the app stores them: ISO 8601 in UTC, to the second.
 */
public class Timestamps {

    /** The current time, such as "2024-05-01T09:30:00Z". */
    public String now() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static final class Holder {
        private static final Timestamps INSTANCE = new Timestamps();

        private Holder() {
        }

        public static Timestamps get() {
            return INSTANCE;
        }
    }
}
