package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Relation;
import com.selbero.azimov.model.SessionModel;
import com.selbero.azimov.model.SessionQuery;

import polls.PollClient;

import util.ArrayUtils;
import util.EventBusUtil;
import util.UiThread;

import java.util.ArrayList;

import interfaces.ResultCallback;

import navigation.ActionClick;

/**
 * For showing events which have polls.
 * Inherits the event list functionality, with just overridden bits for polls.
 */
public class EventsWithPollFragment extends EventListFragment {

    /**
     * List of events with live polls
     */
    private ArrayList<Long> eventIds = new ArrayList<>();

    /**
     * Load events with polls for the current status filter
     */
    private void loadEventIds() {
        // Ids are fetched for the current status filter. The list loader is only started from the
        // result callback, so the session query runs once the ids are in place.
        PollClient.getInstance().loadEvents(getStatusFilter(), new ResultCallback<ArrayList<String>>() {
            private void startLoaderAfterFetch() {
                startLoader();
            }

            // The list is cleared before success is checked. A failed or empty fetch therefore
            // replaces any restored ids, and the loader falls back to the empty cursor.
            @Override
            public void onResult(Boolean success, ArrayList<String> result) {
                // clear
                eventIds.clear();

                // copy over all event ids
                if (success != null && success && result != null) {
                    for (String item : result) {
                        // Only entries that parse to a SessionModel contribute a serial; anything
                        // else in the result is skipped.
                        DataObject object = PollClient.parse(item);
                        if (object instanceof SessionModel) {
                            // add to the list
                            eventIds.add(object.getId());
                        }
                    }
                }

                // start loader once model is updated
                UiThread.run(() -> startLoaderAfterFetch());
            }
        });
    }

    /**
     * Get the status filter for the current list
     */
    private String getStatusFilter() {
        ActionClick action = getActionClick();

        String statusFilter = action.getParameter("status");
        // When no status parameter is set, the last path segment may carry the status instead.
        // Seven is the length of "status=", so "status=closed" yields "closed".
        if (TextUtils.isEmpty(statusFilter) && action.getUri().getLastPathSegment().startsWith("status=")) {
            // the value is in the form name=value, so cleanup substring
            statusFilter = action.getUri().getLastPathSegment().substring(7);
        }
        // If neither source gives a status, the list shows open polls.
        if (TextUtils.isEmpty(statusFilter)) {
            statusFilter = "open";
        }

        return statusFilter;
    }

    /**
     * Create the appropriate cursor loader
     * @param id of loader
     * @param args of loader
     * @return cursor loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // if we have no event ids
        if (eventIds.isEmpty()) {
            // construct loader with no events
            return util.DataLoader.empty(getContext());
        }

        // select matching sessions
        return (new SessionQuery())
                .serials(eventIds)

                // order by start time of session
                .setOrderBy("event.time_start")

                // with repeating sessions ignored
                .ignoreRepeating(true).build();
    }

    /**
     * Called when the fragment is created
     * @param savedInstanceState saved
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore from saved state
        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_SERIALS_EVENTS_WITH_POLL")) {
            // Restored serials are used only until the fetch below returns and rebuilds the list.
            eventIds = ArrayUtils.toList(savedInstanceState.getLongArray("ARG_SERIALS_EVENTS_WITH_POLL"));
        }

        // for building our live poll list
        loadEventIds();
    }

    /**
     * Called when an item is clicked on. Deep link to poll list
     * @param itemId of the item selected
     */
    @Override
    protected void onItemClicked(long itemId) {
        // construct session
        SessionModel s = new SessionModel(itemId);

        // navigate to poll list
        ActionClick action = new ActionClick(s);
        // The click targets the session's live-polls relation rather than the session itself.
        action.setTargetId(Long.toString(com.selbero.azimov.model.RelationUtils.getTargetId(s, Relation.Type.SESSION_LIVE_POLLS)));
        EventBusUtil.post(action);
    }

    @Override
    protected void addHeaderOnce() {
        // no header on this list
    }

    /**
     * Get the sort order for the list
     * @return sort order
     */
    @Override
    protected Boolean getSortOrder() {
        return false;
    }

    /**
     * Save out our event ids
     * @param out bundle
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        // Serials are written under the same key that L1 reads back on restore.
        out.putLongArray("ARG_SERIALS_EVENTS_WITH_POLL", ArrayUtils.toArray(eventIds));
        super.onSaveInstanceState(out);
    }
}
