package com.selbero.azimov.model;

import android.app.Activity;

import org.json.JSONObject;

import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;

import navigation.ActionClick;
import util.EventBusUtil;

/** A session of the event data. */
public class SessionModel extends DataObject {

    /** Which sessions a list shows by their times: those that run now, or those still to come. */
    public enum TimeFilter {
        NOW, FUTURE
    }

    private static final DateTimeFormatter STORED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public SessionModel(long id) {
        super("session", id);
    }

    public SessionModel(long id, JSONObject data) {
        super("session", id, data);
    }

    /** Sessions are rows of the event database's table "event". */
    @Override
    public String getTable() {
        return "event";
    }

    /** The venue's serial; -1 when the session has no venue. */
    public long getVenueId() {
        return getData().optLong("venue", -1L);
    }

    /** Start time in seconds since the epoch. */
    public long getStartTime() {
        return epochSeconds("time_start");
    }

    /** End time in seconds since the epoch. */
    public long getEndTime() {
        return epochSeconds("time_stop");
    }

    /** The event data keeps times as "yyyy-MM-dd HH:mm:ss" in UTC; 0 when unset or unreadable. */
    private long epochSeconds(String column) {
        String value = getData().optString(column, "");
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException notSeconds) {
            try {
                return LocalDateTime.parse(value, STORED_TIME).toEpochSecond(ZoneOffset.UTC);
            } catch (DateTimeParseException unreadable) {
                return 0L;
            }
        }
    }

    /** The session's time zone id; the device's when unset. */
    public String getTimeZone() {
        return getData().optString("timezone", TimeZone.getDefault().getID());
    }

    /** The track's serial; -1 when the session has no track. */
    public int getTrackId() {
        return getData().optInt("track", -1);
    }

    /**
     * The row of the first session of a list (columns time_stop) that has not ended: where the list
     * opens; 0 when all have ended or there are none.
     */
    public static int getOffset(android.database.Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return 0;
        }
        String now = SessionQuery.now();
        int column = cursor.getColumnIndexOrThrow("time_stop");
        do {
            String stop = cursor.getString(column);
            if (stop != null && stop.compareTo(now) > 0) {
                return cursor.getPosition();
            }
        } while (cursor.moveToNext());
        return 0;
    }

    /** Opens the session's detail page. */
    public void open() {
        ActionClick action = new ActionClick("/event");
        action.setParameter("serial", String.valueOf(getId()));
        EventBusUtil.postAction(action);
    }

    /** The sessions with these serials (columns _id, title, subtitle, time_start, time_stop), by start time. */
    public static androidx.loader.content.Loader<android.database.Cursor> queryByIds(android.content.Context context,
                                                                                    java.util.List<Long> ids) {
        return new SessionQuery().serials(ids).setOrderBy("event.time_start").build();
    }

    /** The names of the sessions' categories (the types defined for table event), by id. */
    public static String[] getCategories(Activity activity) {
        return SearchQueries.names("type", "SELECT type.name FROM type JOIN type_definition"
                + " ON type_definition.type_id = type.id WHERE type_definition.table_name = ? ORDER BY type.id", "event");
    }

    /** "09:00 - 10:30" in the given zone; the start alone when there is no end. */
    public static String formatTimeRange(long start, long end, String timeZone) {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        String text = format.format(new Date(start * 1000L));
        if (end > start) {
            text += " - " + format.format(new Date(end * 1000L));
        }
        return text;
    }
}
