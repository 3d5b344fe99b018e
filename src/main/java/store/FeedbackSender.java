/*
 * Records a piece of feedback on a target as a pending row in the per-user database, then sets the
 * target as the feedback state's latest update and posts RequiredFeedbackChanged on the event bus.
 * database() registers the feedback table with the provider before opening, so the table exists
 * before any read or write.
 */
package store;

import android.content.ContentValues;

import com.pritelor.core.model.ServiceLocator;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.Locale;

import bus.DiscoverIntent;
import storage.DatabaseProvider;

/**
 * Keeps the feedback that the user gives to an item as pending, for app.api.SyncManager to send.
 */
public final class FeedbackSender {

    public enum FeedbackType {
        MESSAGE
    }

    private FeedbackSender() {
    }

    /** The user database with the feedback table in place. */
    public static SQLiteDatabase database() {
        // addTable runs on every call, but on an open database it returns early when the stored
        // table version already matches.
        return DatabaseProvider.getInstance().addTable(FeedbackTable.INSTANCE).open();
    }

    public static void send(String targetUuid, String text, FeedbackType type, String value, boolean anonymous) {
        ContentValues values = new ContentValues();
        values.put(FeedbackTable.COL_TARGET, targetUuid);
        // The enum name is stored in lower case, e.g. MESSAGE becomes "message".
        values.put(FeedbackTable.COL_TYPE, type.name().toLowerCase(Locale.ROOT));
        values.put(FeedbackTable.COL_TEXT, text);
        values.put(FeedbackTable.COL_VALUE, value);
        values.put(FeedbackTable.COL_ANONYMOUS, anonymous ? 1 : 0);
        values.put(FeedbackTable.COL_PENDING, 1);
        // The only unique column is the autoincrement id, which is left unset, so each call adds a
        // new row.
        database().replace(FeedbackTable.INSTANCE.getTableName(), null, values);
        ServiceLocator.getInstance().getFeedbackState().setUpdate(targetUuid);
        DiscoverIntent.post(new FeedbackStore.RequiredFeedbackChanged());
    }
}
