package helpers;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import androidx.loader.app.LoaderManager;

import com.selbero.azimov.model.Meeting;

import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.BackgroundExecutor;
import app.util.DateUtil;
import storage.DatabaseProvider;
import util.UiThread;

/**
 * Loads the user's meetings (the meeting table of the user database) off the main thread, each
 * with its subject ("name") and start ("time_start"); the listener runs on the main thread once
 * they are in.
 */
public class MeetingLoader implements Iterable<Meeting> {

    private volatile List<Meeting> meetings = Collections.emptyList();
    private Runnable listener;

    public void setOnLoadedListener(Runnable listener) {
        this.listener = listener;
    }

    public void load(LoaderManager loaderManager) {
        BackgroundExecutor.getInstance().execute(() -> {
            List<Meeting> loaded = new ArrayList<>();
            try (Cursor rows = DatabaseProvider.getInstance().getDatabase()
                    .rawQuery("SELECT _id, subject, time_start FROM meeting ORDER BY time_start", null)) {
                while (rows.moveToNext()) {
                    Date start = Date.from(ZonedDateTime.parse(rows.getString(2)).toInstant());
                    loaded.add(new Meeting(rows.getLong(0), new JSONObject()
                            .put("name", rows.getString(1)).put("time_start", DateUtil.format(start))));
                }
            } catch (SQLException | JSONException | DateTimeParseException e) {
                // no meetings to show: the table is not there yet, or a row is not readable
                Log.w("MeetingLoader", "Meetings could not be loaded", e);
                loaded.clear();
            }
            meetings = loaded;
            UiThread.runOnMainThread(() -> {
                if (listener != null) {
                    listener.run();
                }
            });
        });
    }

    @Override
    public Iterator<Meeting> iterator() {
        return meetings.iterator();
    }
}
