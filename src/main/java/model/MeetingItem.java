/*
 * Wraps a meeting as a timeline entry, dated by the "time_start" of its data and labelled with
 * that start time in the event's time zone, followed by its "name".
 */
package model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.selbero.azimov.model.Meeting;

import app.util.DateUtil;
import contracts.TimelineItem;
import util.TimeZones;

/** A meeting of a timeline: its start ("time_start" of its data) and subject ("name"). */
public class MeetingItem implements TimelineItem {

    private final Meeting meeting;

    public MeetingItem(Meeting meeting) {
        this.meeting = meeting;
    }

    @Override
    public Date getDate() {
        // The meeting data is parsed again on every call, and toString relies on this too.
        return DateUtil.parse(meeting.getData().optString("time_start"));
    }

    @Override
    public String toString() {
        Date start = getDate();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        time.setTimeZone(TimeZones.getEventTimeZone());
        // When the start cannot be parsed, the label is only the name.
        return (start != null ? time.format(start) + "  " : "") + meeting.getData().optString("name");
    }
}
