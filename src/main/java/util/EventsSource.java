package util;

import android.database.Cursor;

/** Where a list's rows come from: a query of the event data (rows with _id and name). */
public interface EventsSource {
    Cursor query();
}
