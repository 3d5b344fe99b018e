package com.selbero.azimov.model;

import android.content.Context;

import util.QueryLoader;

/** Cursors of the records the map's settings list shows: the event's map regions (_id, name). */
public final class RecordCursors {

    private RecordCursors() {
    }

    public static QueryLoader createLoader(Context context) {
        if (MapRegion.getCount() == 0) {
            return QueryLoader.empty(context);
        }
        return new QueryLoader(context,
                "SELECT serial AS _id, name FROM map_region ORDER BY position, serial", new String[0]);
    }
}
