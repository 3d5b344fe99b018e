package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.DatabaseProvider;
import util.DataLoader;

/**
 * Reads and writes the live polls and the user's answers (PollTable, PollResponseTable). The rows
 * of the loaders have the columns _id, question, options (a JSON array of texts).
 */
public final class PollQueries {

    private static final String SELECT = "SELECT _id, question, options FROM live_poll";

    private PollQueries() {
    }

    public static SQLiteDatabase database() {
        return DatabaseProvider.getInstance().addTable(PollTable.INSTANCE).addTable(PollResponseTable.INSTANCE).open();
    }

    public static Loader<Cursor> pollsForSession(Context context, String sessionId) {
        return query(context, SELECT + " WHERE session_id = ? ORDER BY position", String.valueOf(sessionId));
    }

    public static Loader<Cursor> pollById(Context context, int pollId) {
        return query(context, SELECT + " WHERE _id = ?", String.valueOf(pollId));
    }

    private static Loader<Cursor> query(Context context, String sql, String arg) {
        return new DataLoader(context) {
            @Override
            public Cursor loadInBackground() {
                return database().rawQuery(sql, new String[]{arg});
            }
        };
    }

    /** Keeps the user's answers to a poll; sent: whether the server has them already. */
    public static void saveResponse(String sessionId, int pollId, JSONArray answers, boolean sent) {
        ContentValues values = new ContentValues();
        values.put("poll_id", pollId);
        values.put("session_id", sessionId);
        values.put("answers", answers.toString());
        values.put("sent", sent ? 1 : 0);
        database().replace(PollResponseTable.INSTANCE.getTableName(), null, values);
    }

    /** Replaces the session's polls with those the server gave (objects with id, question, options). */
    public static void savePolls(String sessionId, JSONArray polls) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            db.delete(PollTable.INSTANCE.getTableName(), "session_id = ?", new String[]{sessionId});
            for (int i = 0; i < polls.length(); i++) {
                JSONObject poll = polls.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("_id", poll.getInt("id"));
                values.put("session_id", sessionId);
                values.put("question", poll.getString("question"));
                values.put("options", poll.getJSONArray("options").toString());
                values.put("position", i);
                db.replace(PollTable.INSTANCE.getTableName(), null, values);
            }
            db.setTransactionSuccessful();
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** The answers not sent yet: poll_id, session_id, answers. */
    public static Cursor unsentResponses() {
        return database().rawQuery("SELECT poll_id, session_id, answers FROM live_poll_response WHERE sent = 0", null);
    }
}
