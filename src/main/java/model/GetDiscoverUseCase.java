package model;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import adapters.SessionCursorAdapter;
import app.util.DateUtil;
import contracts.TimelineItem;
import util.TimeZones;

/**
 * A session of a timeline, read from the current row of a session cursor (title, subtitle,
 * time_start): its start time, title and place.
 */
public class GetDiscoverUseCase implements TimelineItem {

    private final String title;
    private final String subtitle;
    private final Date start;

    public GetDiscoverUseCase(Cursor cursor, SessionCursorAdapter adapter) {
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        subtitle = cursor.getString(cursor.getColumnIndexOrThrow("subtitle"));
        start = DateUtil.parse(cursor.getString(cursor.getColumnIndexOrThrow("time_start")));
    }

    @Override
    public Date getDate() {
        return start;
    }

    @Override
    public String toString() {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        time.setTimeZone(TimeZones.getEventTimeZone());
        return (start != null ? time.format(start) + "  " : "") + title + (subtitle != null ? " · " + subtitle : "");
    }
}
