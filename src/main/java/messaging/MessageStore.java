/*
 * Reads, stores and deletes the user's direct-message conversations in a local table keyed by the
 * contact's numeric id. findMessage rebuilds a whole thread from the table's rows in send order.
 * saveMessage writes only the thread's last message. deleteMessage clears the rows here and then
 * asks the message service to delete them on the server. The id travels as a decimal string and is
 * parsed to an int wherever the table or the service needs it.
 */
package messaging;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ChatMessage;
import com.selbero.azimov.model.MessageThread;

import java.util.Date;
import java.util.List;

import app.api.AccountManager;
import app.api.DirectMessageService;
import data.MessageQueries;
import data.MessageTable;

/**
 * The user's conversations kept in the per-user database (data.MessageTable), as threads whose
 * uuid is the contact's id.
 */
public class MessageStore {

    /** The conversation with the contact, oldest message first; null for a contact not known here. */
    public MessageThread findMessage(String uuid) {
        // The digit check runs first, so parseInt only ever sees digits, and an id with no contact
        // name yields null.
        if (!uuid.matches("\\d+") || MessageQueries.contactName(Integer.parseInt(uuid)) == null) {
            return null;
        }
        MessageThread thread = new MessageThread(uuid, AccountManager.getInstance().getCurrentAccountId());
        String accountUuid = AccountManager.getInstance().getAccountUuid();
        // The selected column order fixes the cursor indexes 0 to 5 read below; ordering by row id
        // after the send time keeps messages with equal timestamps in insertion order.
        Cursor cursor = MessageQueries.database().rawQuery("SELECT " + MessageTable.COL_ID + ", " + MessageTable.COL_TEXT + ", "
                        + MessageTable.COL_PENDING + ", " + MessageTable.COL_READ + ", " + MessageTable.COL_SENT_AT + ", "
                        + MessageTable.COL_OUTGOING + " FROM " + MessageTable.INSTANCE.getTableName() + " WHERE "
                        + MessageTable.COL_CONTACT_ID + " = ? ORDER BY " + MessageTable.COL_SENT_AT + ", " + MessageTable.COL_ID,
                new String[]{uuid});
        try {
            while (cursor.moveToNext()) {
                boolean outgoing = cursor.getInt(5) == 1;
                // The sender is the account's uuid for outgoing rows and the contact's id
                // otherwise, and the pending column becomes the status string "pending" or
                // "allowed".
                thread.addMessage(new ChatMessage(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2) == 1 ? "pending" : "allowed", outgoing ? accountUuid : uuid,
                        cursor.getInt(3) == 1, new Date(cursor.getLong(4)), false, uuid, outgoing));
            }
        } finally {
            // Closing in finally releases the cursor even when building a message throws.
            cursor.close();
        }
        return thread;
    }

    /** Stores the thread's latest message: pending until the message service sends it. */
    public void saveMessage(MessageThread thread, boolean pending, boolean read) {
        List<ChatMessage> messages = thread.getMessages();
        if (messages.isEmpty()) {
            return;
        }
        // Only the last message is written, and the earlier messages of the thread are left as
        // they are.
        ChatMessage message = messages.get(messages.size() - 1);
        ContentValues values = new ContentValues();
        values.put(MessageTable.COL_CONTACT_ID, Integer.parseInt(thread.getUuid()));
        values.put(MessageTable.COL_TEXT, message.getText());
        values.put(MessageTable.COL_OUTGOING, message.isOutgoing() ? 1 : 0);
        values.put(MessageTable.COL_SENT_AT, message.getSentAt().getTime());
        values.put(MessageTable.COL_READ, read ? 1 : 0);
        values.put(MessageTable.COL_PENDING, pending ? 1 : 0);
        // replace inserts the row, or replaces an existing row that conflicts with it on a unique
        // constraint of the table.
        MessageQueries.database().replace(MessageTable.INSTANCE.getTableName(), null, values);
    }

    /** Deletes the conversation's messages here and has the message service delete them on the server. */
    public void deleteMessage(String uuid) {
        // Null and non-numeric ids are ignored, so neither the table nor the service receives
        // them.
        if (uuid == null || !uuid.matches("\\d+")) {
            return;
        }
        MessageQueries.database().delete(MessageTable.INSTANCE.getTableName(), MessageTable.COL_CONTACT_ID + " = ?",
                new String[]{uuid});
        // The local rows are deleted before the service call.
        DirectMessageService.getInstance().delete(Controller.getContext(), Integer.parseInt(uuid));
    }
}
