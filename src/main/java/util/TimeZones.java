package util;

import java.util.TimeZone;

import app.meetings.TimeZoneProvider;

/** The time zone that the event's days and times are shown in. */
public final class TimeZones {

    private TimeZones() {
    }

    public static TimeZone getEventTimeZone() {
        return TimeZone.getTimeZone(new TimeZoneProvider().getZoneId());
    }
}
