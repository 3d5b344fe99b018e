package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import com.selbero.azimov.Controller;

import util.ListQuery;

/**
 * The sessions of a list (columns _id, title, subtitle: the venue, time_start, time_stop): all of
 * them, or those of a list, an event category or a session category, running now or still to come,
 * in the given order (reversed when the list is anchored at its bottom).
 */
public class SessionQuery {

    private static final DateTimeFormatter STORED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SessionModel.TimeFilter timeFilter;
    private long listId = -1;
    private String orderBy;
    private boolean anchorBottom;
    private boolean filterUpcoming;
    private String contextId;
    private long categoryId = -1;
    private List<Long> serials;
    private boolean ignoreRepeating;

    /** Now as the event data keeps times ("yyyy-MM-dd HH:mm:ss", UTC). */
    public static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(STORED_TIME);
    }

    public SessionQuery setTimeFilter(SessionModel.TimeFilter timeFilter) {
        this.timeFilter = timeFilter;
        return this;
    }

    public SessionQuery setListId(long listId) {
        this.listId = listId;
        return this;
    }

    /** SQL text naming columns of the event table. */
    public SessionQuery setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public SessionQuery setAnchorBottom(boolean anchorBottom) {
        this.anchorBottom = anchorBottom;
        return this;
    }

    /** Only the sessions that have not ended. */
    public SessionQuery setFilterUpcoming(boolean filterUpcoming) {
        this.filterUpcoming = filterUpcoming;
        return this;
    }

    /** The event category whose sessions the list shows; null for none. */
    public SessionQuery setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }

    /** The session category (type) whose sessions the list shows. */
    public SessionQuery setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /** Only the sessions with these serials. */
    public SessionQuery serials(List<Long> serials) {
        this.serials = serials;
        return this;
    }

    /** Leaves out the repeats of a session: one row for the sessions of one original serial. */
    public SessionQuery ignoreRepeating(boolean ignoreRepeating) {
        this.ignoreRepeating = ignoreRepeating;
        return this;
    }

    public Loader<Cursor> build() {
        StringBuilder sql = new StringBuilder("SELECT event.serial AS _id, event.name AS title, venue.name AS subtitle,"
                + " event.time_start, event.time_stop FROM event LEFT JOIN venue ON venue.serial = event.venue WHERE 1");
        List<String> args = new ArrayList<>();
        String now = now();
        if (timeFilter == SessionModel.TimeFilter.NOW) {
            sql.append(" AND event.time_start <= ? AND event.time_stop > ?");
            args.add(now);
            args.add(now);
        } else if (timeFilter == SessionModel.TimeFilter.FUTURE) {
            sql.append(" AND event.time_start > ?");
            args.add(now);
        }
        if (filterUpcoming) {
            sql.append(" AND event.time_stop > ?");
            args.add(now);
        }
        if (listId != -1) {
            sql.append(" AND event.serial IN (SELECT event FROM list_event WHERE list = ?)");
            args.add(String.valueOf(listId));
        }
        if (contextId != null) {
            sql.append(" AND event.serial IN (SELECT event FROM event_category_event WHERE category = ?)");
            args.add(contextId);
        }
        if (categoryId != -1) {
            sql.append(" AND event.serial IN (SELECT event_id FROM type_event_links WHERE type_id = ?)");
            args.add(String.valueOf(categoryId));
        }
        if (serials != null) {
            sql.append(" AND event.serial IN (").append(String.join(",", java.util.Collections.nCopies(serials.size(), "?"))).append(")");
            for (Long serial : serials) {
                args.add(String.valueOf(serial));
            }
        }
        if (ignoreRepeating) {
            sql.append(" AND (event.original_serial IS NULL OR event.serial = (SELECT MIN(r.serial) FROM event r"
                    + " WHERE r.original_serial = event.original_serial))");
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(anchorBottom ? orderBy.replace(",", " DESC,") + " DESC" : orderBy);
        }
        Context context = Controller.getContext();
        return new ListQuery(context, sql.toString(), args.toArray(new String[0]));
    }
}
