package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import app.api.DirectMessageService;

import com.selbero.azimov.Controller;

import net.sqlcipher.database.SQLiteDatabase;

import storage.DatabaseProvider;
import util.DataLoader;

/**
 * Reads and writes the direct messages kept in the per-user database (MessageTable, ContactTable).
 */
public final class MessageQueries {

    private MessageQueries() {
    }

    /** The user database with the message tables in place. */
    public static SQLiteDatabase database() {
        return DatabaseProvider.getInstance().addTable(MessageTable.INSTANCE).addTable(ContactTable.INSTANCE).open();
    }

    /** Loads the conversation with a contact, oldest message first. */
    public static Loader<Cursor> createLoader(Context context, final int contactId) {
        return new DataLoader(context) {
            @Override
            public Cursor loadInBackground() {
                return database().rawQuery("SELECT * FROM " + MessageTable.INSTANCE.getTableName()
                                + " WHERE " + MessageTable.COL_CONTACT_ID + " = ? ORDER BY "
                                + MessageTable.COL_SENT_AT + ", " + MessageTable.COL_ID,
                        new String[]{String.valueOf(contactId)});
            }
        };
    }

    /** Keeps a message to the contact as pending and has the message service send it. */
    public static void send(int contactId, String text) {
        ContentValues values = new ContentValues();
        values.put(MessageTable.COL_CONTACT_ID, contactId);
        values.put(MessageTable.COL_TEXT, text);
        values.put(MessageTable.COL_OUTGOING, 1);
        values.put(MessageTable.COL_SENT_AT, System.currentTimeMillis());
        values.put(MessageTable.COL_READ, 1);
        values.put(MessageTable.COL_PENDING, 1);
        database().replace(MessageTable.INSTANCE.getTableName(), null, values);
        DirectMessageService.getInstance().sendPending(Controller.getContext());
    }

    /** The contact's name, or null when the contact is not known here. */
    public static String contactName(int contactId) {
        Cursor cursor = database().rawQuery("SELECT " + ContactTable.COL_NAME + " FROM "
                        + ContactTable.INSTANCE.getTableName() + " WHERE " + ContactTable.COL_ID + " = ?",
                new String[]{String.valueOf(contactId)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
