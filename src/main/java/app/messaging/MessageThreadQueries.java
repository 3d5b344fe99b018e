/*
 * The loader's background load runs one join of contacts to messages on the database from
 * MessageQueries.
 */
package app.messaging;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import data.ContactTable;
import data.MessageQueries;
import data.MessageTable;
import util.DataLoader;

/**
 * The inbox's conversations: one row (_id, name) per contact that has messages, the latest
 * conversation first.
 */
public final class MessageThreadQueries {

    private MessageThreadQueries() {
    }

    public static Loader<Cursor> createThreadsLoader(Context context) {
        return new DataLoader(context) {
            @Override
            public Cursor loadInBackground() {
                // The join drops contacts without messages, GROUP BY keeps one row per contact,
                // and MAX of the sent time orders them, so a contact last messaged at 20 comes
                // before one last messaged at 10. The _id alias is the column that cursor adapters
                // require.
                return MessageQueries.database().rawQuery("SELECT c." + ContactTable.COL_ID + " AS _id, c."
                        + ContactTable.COL_NAME + " AS name FROM " + ContactTable.INSTANCE.getTableName() + " c JOIN "
                        + MessageTable.INSTANCE.getTableName() + " m ON m." + MessageTable.COL_CONTACT_ID + " = c."
                        + ContactTable.COL_ID + " GROUP BY c." + ContactTable.COL_ID + " ORDER BY MAX(m."
                        + MessageTable.COL_SENT_AT + ") DESC", null);
            }
        };
    }
}
