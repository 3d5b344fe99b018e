/*
 * Fetches, from the account server, the references of objects with polls of a given status, and
 * turns a "type/id" reference into a model object. loadEvents builds the URL on the caller's
 * thread, then runs the request and the JSON reading on one shared background thread, so calls run
 * one at a time in order. parse is static and needs no request.
 */
package polls;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.SessionModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.R;
import interfaces.ResultCallback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the poll server (the event server, base URL R.string.account_server_url) which objects have
 * live polls: GET /api/polls/objects?status=open|closed -> {"objects": ["session/2101", ...]}.
 */
public final class PollClient {

    private static final PollClient INSTANCE = new PollClient();

    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();

    private PollClient() {
    }

    public static PollClient getInstance() {
        return INSTANCE;
    }

    /** The objects ("type/id") with polls of that status; the callback runs in the background. */
    public void loadEvents(String status, ResultCallback<ArrayList<String>> callback) {
        // Built before the handoff: a malformed server address throws here on the caller, not
        // through the callback; status "open" gives .../api/polls/objects?status=open.
        HttpUrl url = HttpUrl.get(Controller.getContext().getString(R.string.account_server_url)).newBuilder()
                .addPathSegments("api/polls/objects").addQueryParameter("status", status).build();
        background.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // Any non-2xx reply reports failure with a null list.
                if (!response.isSuccessful()) {
                    callback.onResult(false, null);
                    return;
                }
                // A body without an "objects" array throws JSONException, caught below as a
                // failure.
                JSONArray objects = new JSONObject(response.body().string()).getJSONArray("objects");
                ArrayList<String> result = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) {
                    result.add(objects.getString(i));
                }
                callback.onResult(true, result);
            } catch (IOException | JSONException e) {
                callback.onResult(false, null);
            }
        });
    }

    /** The object that a "type/id" reference names: a session for "session"; null when unreadable. */
    public static DataObject parse(String item) {
        int slash = item == null ? -1 : item.indexOf('/');
        // Needs a slash followed only by digits: "session/2101" gives SessionModel(2101),
        // "venue/7" a DataObject of type "venue", while "session", "session/" or "session/abc"
        // give null.
        if (slash < 0 || !item.substring(slash + 1).matches("\\d+")) {
            return null;
        }
        // Digits beyond the long range make parseLong throw NumberFormatException.
        long id = Long.parseLong(item.substring(slash + 1));
        String type = item.substring(0, slash);
        return "session".equals(type) ? new SessionModel(id) : new DataObject(type, id);
    }
}
