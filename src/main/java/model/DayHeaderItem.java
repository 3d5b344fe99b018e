package model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import contracts.TimelineItem;
import util.TimeZones;

/** The header of a day of a timeline: the day's start in the event's time zone. */
public class DayHeaderItem implements TimelineItem {

    private final Date day;

    public DayHeaderItem(Date day) {
        this.day = day;
    }

    @Override
    public Date getDate() {
        return day;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        format.setTimeZone(TimeZones.getEventTimeZone());
        return format.format(day);
    }
}
