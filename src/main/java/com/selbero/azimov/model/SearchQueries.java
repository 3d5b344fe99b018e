package com.selbero.azimov.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.BaseFavoriteSyncApi;
import app.config.AppConfig;
import app.db.FavoriteStore;
import app.util.SearchCursorLoader;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The searches of the event database behind the search screen's sections. Each loader's rows have
 * the columns _id (the object's serial), title and subtitle; a text matches where it contains the
 * query, in any case. A null limit takes the configured number of results per section.
 */
public final class SearchQueries {

    private SearchQueries() {
    }

    /**
     * Sessions (table event, with their venue's name as subtitle and their times), by start time.
     *
     * @param parentId the category (type) the sessions are filed under; -1 for any
     * @param category the name of the category the sessions are filed under; null for any
     */
    public static SearchCursorLoader searchSessions(Activity activity, String query, Long parentId, String category, String limit) {
        String like = "%" + query + "%";
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT event.serial AS _id, event.name AS title, venue.name AS subtitle,"
                + " event.time_start, event.time_stop FROM event LEFT JOIN venue ON venue.serial = event.venue"
                + " WHERE (event.name LIKE ? OR event.subtitle LIKE ? OR event.description LIKE ?)");
        args.add(like);
        args.add(like);
        args.add(like);
        if (category != null) {
            sql.append(" AND event.serial IN (SELECT type_event_links.event_id FROM type_event_links"
                    + " JOIN type ON type.id = type_event_links.type_id WHERE type.name = ?)");
            args.add(category);
        }
        if (parentId != null && parentId >= 0) {
            sql.append(" AND event.serial IN (SELECT event_id FROM type_event_links WHERE type_id = ?)");
            args.add(String.valueOf(parentId));
        }
        sql.append(" ORDER BY event.time_start, event.name");
        return loader(activity, "event", sql, args, limit);
    }

    /**
     * Venues by name.
     *
     * @param extraJoin  SQL joined to the venue table; empty for none
     * @param extraWhere an SQL condition the venues must also meet; empty for none
     */
    public static SearchCursorLoader searchVenues(Activity activity, String extraJoin, String extraWhere, String query) {
        StringBuilder sql = new StringBuilder("SELECT venue.serial AS _id, venue.name AS title, NULL AS subtitle FROM venue ")
                .append(extraJoin).append(" WHERE venue.name LIKE ?");
        appendCondition(sql, extraWhere);
        sql.append(" ORDER BY venue.name");
        List<String> args = new ArrayList<>();
        args.add("%" + query + "%");
        return loader(activity, "venue", sql, args, null);
    }

    /**
     * Index entities (table event_type, filed under event_type_category), by name; the configured
     * extra join and condition of the index search apply.
     *
     * @param parentId      the category serial the entities are filed under; -1 for any
     * @param entityType    the name of the category the entities are filed under; null for any
     * @param excludedTypes detail display types left out; null for none
     */
    public static SearchCursorLoader searchEntities(Activity activity, String query, Long parentId, String entityType,
                                                    String[] excludedTypes, String limit) {
        String like = "%" + query + "%";
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT event_type.serial AS _id, event_type.name AS title,"
                + " event_type.subtitle AS subtitle FROM event_type ")
                .append(AppConfig.getSearchIndexExtraJoin())
                .append(" WHERE (event_type.name LIKE ? OR event_type.subtitle LIKE ?)");
        args.add(like);
        args.add(like);
        if (entityType != null) {
            sql.append(" AND event_type.category IN (SELECT serial FROM event_type_category WHERE name = ?)");
            args.add(entityType);
        }
        if (parentId != null && parentId >= 0) {
            sql.append(" AND event_type.category = ?");
            args.add(String.valueOf(parentId));
        }
        if (excludedTypes != null && excludedTypes.length > 0) {
            sql.append(" AND COALESCE(event_type.detail_display_type, '') NOT IN (")
                    .append(TextUtils.join(",", Collections.nCopies(excludedTypes.length, "?"))).append(")");
            Collections.addAll(args, excludedTypes);
        }
        appendCondition(sql, AppConfig.getSearchIndexExtraWhere());
        sql.append(" ORDER BY event_type.name");
        return loader(activity, "event_type", sql, args, limit);
    }

    private static void appendCondition(StringBuilder sql, String condition) {
        if (!TextUtils.isEmpty(condition)) {
            sql.append(" AND (").append(condition).append(")");
        }
    }

    /**
     * The first column of each row of the query, for the lists of categories the search files its
     * sections under; empty when the event database lacks the table.
     */
    static String[] names(String table, String sql, String... args) {
        SQLiteDatabase db = new FavoriteStore().eventDatabase(BaseFavoriteSyncApi.FavoriteType.venue);
        List<String> names = new ArrayList<>();
        if (db != null && MapRegion.hasTable(db, table)) {
            Cursor cursor = db.rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return names.toArray(new String[0]);
    }

    /** The loader of the query, limited to the given number of rows or the configured one. */
    static SearchCursorLoader loader(Context context, String table, StringBuilder sql,
                                             List<String> args, String limit) {
        sql.append(" LIMIT CAST(? AS INTEGER)");
        args.add(limit != null ? limit : AppConfig.getSearchResultsLimit());
        return new SearchCursorLoader(context, table, sql.toString(), args.toArray(new String[0]));
    }
}
