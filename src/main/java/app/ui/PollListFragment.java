package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.selbero.azimov.view.SwipeRefreshListView;

import adapter.BaseCursorAdapter;
import app.adapter.PollAdapter;
import app.api.PollManager;
import contract.BackHandler;
import app.config.AppConfig;
import app.data.PollQueries;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.ResourceIdsB;
import app.res2.StringRes;
import util.UiThread;

import java.util.List;

import org.json.JSONArray;
import org.greenrobot.eventbus.Subscribe;
import androidx.loader.content.Loader;

/**
 * Lists the polls of a session and lets the user answer them.
 */
public class PollListFragment extends NavigationFragment implements BackHandler, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * refreshLayout is only set in onViewCreated; stopRefreshing relies on it.
     */
    private SwipeRefreshListView refreshLayout;
    private PollAdapter pollAdapter;
    /**
     * A null pollId lists every poll of the session; a value shows only that poll.
     */
    private Integer pollId;
    private String sessionId;
    /**
     * Static, so it is shared by all instances and outlives this fragment. L1 and g2 copy it into
     * pollId, and onBackPressed clears it.
     */
    public static String selectedPollId;

    /**
     * Stops the refresh indicator.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Called when fetching the polls of the current session has finished.
     */
    private void onRefreshDone(Boolean success) {
        // Posted to the UI thread. The indicator stops whether or not the fetch succeeded.
        UiThread.post(this::stopRefreshing);
    }

    private void refreshPolls() {
        PollManager.getInstance()
                .fetchPolls(
                        getActivity(),
                        getSessionId(),
                        this::onRefreshDone);
    }

    /**
     * Based on the configuration, returns whether the user is able to answer polls.
     *
     * @return Whether the user can answer polls.
     */
    private boolean canVote() {
        // Voting is always allowed unless the config requires selecting a poll first. Read once,
        // when the adapter is created.
        return !AppConfig.requiresPollSelection() || pollId != null;
    }

    /**
     * Simple retrieval of the session id.
     *
     * @return The string instance of the session id.
     */
    private String getSessionId() {
        return sessionId;
    }

    /**
     * Saves the answers given to a poll and refreshes the polls.
     *
     * @param pollId  The integer id of the poll
     * @param answers The answers given
     */
    private void submitAnswer(int pollId, List answers) {
        // The answers are stored as a JSON array, e.g. [3, 5]. The polls are then fetched again.
        PollQueries.saveResponse(getSessionId(), pollId, new JSONArray(answers), false);
        refreshPolls();
    }

    /**
     * Selects the poll whose view has been clicked and reloads the list for it.
     *
     * @param v The clicked view, tagged with the poll id
     */
    private void onOptionClicked(View v) {
        // The clicked view's tag must hold the poll id as an Integer.
        pollId = (Integer) v.getTag();
        PollListFragment.selectedPollId = pollId.toString();
        pollAdapter.setPollSelected(true);
        loadPolls();
    }

    /**
     * Loads the polls from the database, either those of the current session or the selected poll.
     */
    protected void loadPolls() {
        // Start loading
        LoaderManager.getInstance(this)
                .restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        pollAdapter.changeCursor(data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return pollId == null
                ? PollQueries.pollsForSession(getContext(), getSessionId())
                : PollQueries.pollById(getContext(), pollId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getArguments().getString("details_session_id");
        // The saved poll id is restored first; a static selection then overrides it.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_POLL_ID")) {
            pollId = (Integer) savedInstanceState.getSerializable("ARG_POLL_ID");
        }
        if (PollListFragment.selectedPollId != null) {
            pollId = Integer.valueOf(PollListFragment.selectedPollId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public boolean usesEventBusOnStart() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while a single poll is shown; it clears the selection and reloads
        // the session's polls.
        if (pollId != null && PollListFragment.selectedPollId != null) {
            pollId = null;
            pollAdapter.setPollSelected(false);
            PollListFragment.selectedPollId = null;
            loadPolls();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // check when a poll is selected
        if (PollListFragment.selectedPollId != null) {
            pollId = Integer.valueOf(PollListFragment.selectedPollId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putSerializable is used because pollId may be null.
        outState.putSerializable("ARG_POLL_ID", pollId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshListView) view.findViewById(ResourceIds.refreshList);
        refreshLayout.setEmptyView(createEmptyView());
        refreshLayout.setOnRefreshListener(this::refreshPolls);
        refreshLayout.setAdapter(null);
        refreshLayout.setAdapter(createAdapter());
        // Local polls load first; then a server fetch is started.
        loadPolls();
        refreshPolls();
    }

    /**
     * When the polls of this session have been updated, reload them.
     *
     * @param event The event telling which session's polls were updated.
     */
    @Subscribe
    public void onPollsUpdated(PollManager.PollsUpdatedEvent event) {
        // Only updates for this fragment's session trigger a reload.
        if (getSessionId().equals(event.sessionId)) {
            loadPolls();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter may not exist yet if the loader is reset before the view is created.
        BaseCursorAdapter pollAdapter = this.pollAdapter;
        if (pollAdapter != null) {
            pollAdapter.changeCursor(null);
        }
    }

    /**
     * Instantiates a new {@link PollAdapter} that submits the answers given and reacts to poll
     * selection.
     *
     * @return The new {@link PollAdapter}
     */
    protected BaseCursorAdapter createAdapter() {
        pollAdapter = new PollAdapter(getActivity(),
                canVote(),
                (optionId, answers) -> submitAnswer(optionId, answers));
        pollAdapter.setOnOptionClickListener(v -> onOptionClicked(v));
        return pollAdapter;
    }

    /**
     * Creates the view displayed to the user when there are no polls to show.
     *
     * @return The {@link View} to display.
     */
    protected View createEmptyView() {
        String title = getString(StringRes.pollsEmptyTitle);
        String message = getString(StringRes.pollsEmptyMessage);
        View emptyView = View.inflate(getContext(), LayoutRes.emptyView, null);
        ((ImageView) emptyView.findViewById(ResourceIds.emptyImage))
                .setImageResource(ResourceIdsB.pollsEmptyIcon);
        ((TextView) emptyView.findViewById(ResourceIds.emptyTitle)).setText(title);
        TextView messageView = (TextView) emptyView.findViewById(ResourceIds.emptyMessage);
        // An empty message hides its text view entirely.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        return emptyView;
    }

    protected int getLayoutId() {
        return LayoutRes.pollList;
    }

    @Override
    protected boolean shouldShowBanner() {
        return true;
    }
}
