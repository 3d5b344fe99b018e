/*
 * Shows an attendee stream as a staggered grid fed by an AttendeeStreamManager, or an empty-state
 * panel when the stream cannot be shown. onCreate builds the manager around dataListener and
 * registers for bus events, onViewCreated binds the views and tints the fab, and onActivityCreated
 * sets the grid columns and calls updateState. updateState is the central switch: when the user is
 * logged in, opted in and the feature flag is on, it shows loading until data arrives and wires
 * the adapter, pull-to-refresh and composer actions; otherwise showEmptyState picks a sign-in,
 * opt-in, loading or unavailable message. The dataLoaded flag is shared by the listener and the
 * state methods, and login, attendee-db-ready and resume events re-run the state or restart sync.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.emptyview.EmptyView;

import navigation.ActionClick;
import app.adapters.AttendeeStreamAdapter;
import app.api.AccountManager;
import app.api.ConnectionSync;
import app.api.FeatureFlags;
import app.api.SyncPreferences;
import app.config.AppConfig;
import panes.PaneType;
import org.greenrobot.eventbus.Subscribe;
import app.feed.AttendeeStreamManager;
import app.interfaces.ResultCallback;
import app.listeners.DataListener;
import app.res2.Attrs;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import com.pritelor.core.user.UserSession;
import app.stream.MessageUpdateEvent;
import app.util.EventBusRegistrar;
import util.EventBusUtil;
import util.UiThread;

public class AttendeeStreamFragment extends BaseViewFragment {

    // adapter
    private AttendeeStreamAdapter attendeeAdapter;

    // a stream manager
    private AttendeeStreamManager attendeeStreamManager;

    // Recycler view
    private RecyclerView recyclerView;

    // empty view
    private EmptyView emptyView;

    // swipe refresh for updating the feed on demand from server
    private SwipeRefreshLayout swipeRefresh;


    /**
     * Hidden by showEmptyState and shown again only by enableActions, which also gives it its
     * composer click handler.
     */
    private FloatingActionButton fab;
    /**
     * Gets no click handler until enableActions runs, and it then opens the post composer like the
     * fab.
     */
    private Button retryButton;

    /**
     * Toggled in onDataLoaded: GONE when the manager has no items, VISIBLE otherwise.
     */
    private View listContainer;

    // boolean determining if data has been loaded successfully
    private boolean dataLoaded;

    /**
     * Used to obtain the data
     */
    private final DataListener dataListener = new DataListener()  {
        @Override
        public void onDataLoaded() {
            // Setting this lets later updateState calls skip showLoading, so a re-check after data
            // has arrived does not cover the list with the loading state.
            dataLoaded = true;
            setRefreshing(false);
            // The adapter exists only between setupAdapter and the next showEmptyState or
            // onDestroy, so data arriving while the empty state is up is not pushed anywhere.
            if(attendeeAdapter != null){
               attendeeAdapter.setItems(attendeeStreamManager.getItems() );
                // Example: a sync that returns zero items hides the list container, leaving
                // neither list nor empty view visible, because the empty view is hidden just
                // below.
                if (attendeeStreamManager.isEmpty())
                    listContainer.setVisibility(View.GONE);
                else
                    listContainer.setVisibility(View.VISIBLE);
            }

            // Runs whether or not an adapter was present, so any loaded result removes the loading
            // or empty panel.
            hideEmptyView();
        }
    };

    /**
     * @return true if a user session exists
     */
    private boolean isLoggedIn() {
        // Checks the core UserSession, which is separate from AccountManager.isLoggedIn;
        // updateState and onResume require both before enabling actions or syncing.
        return UserSession.getCurrent() != null;
    }

    /**
     * Hides the empty view
     */
    private void hideEmptyView() {
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the attendee adapter
     */
    private void setupAdapter() {

        // The adapter is built once and reused on repeated calls; it is bound to the same context
        // id and manager as the fragment, so it reads from the manager the listener updates.
        if(this.attendeeAdapter == null) {
            this.attendeeAdapter = new AttendeeStreamAdapter();
            this.attendeeAdapter.setContextId(getAction().getContextId());
            this.attendeeAdapter.setStreamManager(attendeeStreamManager);
        }

        // Runs on every call, so the recycler is reattached even when the adapter already existed.
        recyclerView.setAdapter(this.attendeeAdapter);
    }


    /**
     * Shows the empty state / loading indicator
     */
    private void showEmptyState() {
        // Clearing the flag and the adapter means the next enabled pass through updateState shows
        // loading again and setupAdapter builds a fresh adapter.
        dataLoaded = false;
        this.attendeeAdapter = null;
        // hide fab
        this.fab.setVisibility(View.GONE);
        EmptyView.Builder emptyViewManager = EmptyView.Builder.forView(emptyView);
        int title, message, type;

        // Checks run in order: sign-in first, then opt-in required, then opted in with the feature
        // flag on, else the generic unavailable message.
        if(!AccountManager.getInstance().isLoggedIn()) {
            // setup for anonymous
            title = StringRes.attendeeStreamSignInTitle;
            message = StringRes.attendeeStreamSignInMessage;
            type = 2;
            emptyViewManager.loginAction(getActivity(), getString(StringRes.loginAction), null);
        } else if(AccountManager.getInstance().isOptInRequired()) {
            // setup for opting in
            title = StringRes.attendeeStreamOptInTitle;
            message = StringRes.attendeeStreamOptInMessage;
            type = 0;
            // The opt-in button clears the stored opt-out preference, asks AccountManager to sync
            // the opt-in and, when it answers, re-runs updateState on the UI thread.
            emptyViewManager.actionRes(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the opt-out preference, syncs the opt-in and shows state 1 meanwhile.
                    // updateState touches views, so it is posted through UiThread.run.
                    SyncPreferences.set("Sync_user_attendee_list_opt_out", false);
                    // update the state for the user
                    AccountManager.getInstance().syncOptInStatus(new ResultCallback() {
                        @Override
                        public void onResult(final Boolean status) {
                            // pass
                            UiThread.run(new Runnable() {
                                @Override
                                public void run() {
                                    updateState();
                                }
                            });
                        }
                    });
                    // Uses the same state value as showLoading while the opt-in sync is pending.
                    emptyView.setState(1);
                }
            }, StringRes.attendeeStreamOptInButton);
        } else if(AccountManager.getInstance().isOptedIn() && FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_stream)) {
            title = StringRes.attendeeStreamLoadingTitle;
            message = -1;
            type = 0;
        } else {
            // generic message
            title = StringRes.attendeeStreamUnavailableTitle;
            message = StringRes.attendeeStreamUnavailableMessage;
            type = 0;
        }

        // set empty state
        emptyViewManager
                .setTitle(title)
                .messageRes(message)
                .apply();
        // The state chosen in the branch above is set only after the builder has applied the title
        // and message.
        emptyView.setState(type);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows loading indicator
     */
    private void showLoading() {
        // Changes only the empty view; dataLoaded, the adapter and the fab are left as they are.
        this.emptyView.setState(1);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Enables post composer and manager button
     */
    private void enableActions() {
        // enableActions can run on every updateState while the stream is enabled; each call
        // replaces the previous listeners instead of stacking them.
        fab.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openPostComposer();
            }
        });

        setupAdapter();
        // Pull-to-refresh turns the spinner on and restarts sync; onDataLoaded turns it off when
        // data arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshing(true);
                startSync();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostComposer();
            }
        });
    }

    /**
     * @return true if feature is enabled and user is signed in
     */
    private boolean isAttendeeStreamEnabled() {
        // All three must hold, so a logged-in user who is not opted in, or has the flag off, gets
        // the empty state.
        return AccountManager.getInstance().isLoggedIn()
                && AccountManager.getInstance().isOptedIn()
                && FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.attendee_stream);
    }

    /**
     * Opens post composer
     */
    private void openPostComposer() {
        // Navigation is done by posting a route on the event bus; this fragment does not open the
        // composer itself.
        EventBusUtil.post(new ActionClick("/psn_post"));
    }

    /**
     * Updates state by enabling or disabling the composer button
     */
    private void updateState() {
        // Example: enabled, nothing loaded yet, and a UserSession present gives the loading state
        // plus actions; enabled but with no UserSession gives only the loading state, with the fab
        // still hidden.
        if(isAttendeeStreamEnabled()) {
            // show loading state, while attendee login and connection retrieval happens
            if(!dataLoaded){
                showLoading();
            }
            if(isLoggedIn()) {
                enableActions();
            }
        } else {
            // show empty state
            showEmptyState();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get column config and split at runtime
        int columns = getColumnCount();
        // The column count comes from getColumnCount, which needs the host activity to be a
        // DualPanelActivity.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);

        // The layout manager is set before updateState, which may attach the adapter to this
        // recycler.
        recyclerView.setLayoutManager(layoutManager);

        // manage state
        updateState();
    }

    /**
     * Starts connection synchronization for event
     */
    public void startSync() {
        // The manager is nulled in onDestroy, so sync calls made after that do nothing.
        if(attendeeStreamManager != null) {
            attendeeStreamManager.startSync();
        }
    }

    /**
     * Stops connections synchronization for event
     */
    public void stopSync() {
        if(attendeeStreamManager != null) {
            attendeeStreamManager.stopSync();
        }
    }

    /**
     * Sets up the swipe refresh state
     * @param running true to show the refresh indicator
     */
    public void setRefreshing(boolean running) {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(running);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager reports back through dataListener, which is how loaded items reach the
        // adapter.
        this.attendeeStreamManager = new AttendeeStreamManager(dataListener);
        this.attendeeStreamManager.setContextId(this.getAction().getContextId());
        this.setHasOptionsMenu(true);
        EventBusRegistrar.register(this);
        ConnectionSync.getInstance().refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentAttendeeStream, container, false);
    }

    @Override
    public void onDestroy() {

        stopSync();
        // Sync is stopped before the reference is dropped so the manager is not left running;
        // later startSync and stopSync calls then become no-ops.
        this.attendeeStreamManager = null;
        this.attendeeAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // check connection and start if allowed
        if(isAttendeeStreamEnabled() && isLoggedIn()) {
            // Stopping first turns the resume into a restart, so a sync already running is not
            // started a second time.
            stopSync();
            this.startSync();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init ui elements
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.recyclerView);
        fab = (FloatingActionButton) view.findViewById(ResourceIds.fab);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ResourceIds.swipeRefresh);
        listContainer = view.findViewById(ResourceIds.listContainer);
        retryButton = (Button) view.findViewById(ResourceIds.retryButton);
        emptyView = (EmptyView) view.findViewById(ResourceIds.emptyView);

        // init theme color for fab, from activity
        Integer colorAccent = ResourceUtils.ColorLookup.of(this.getContext())
                .attr(Attrs.colorAccent)
                .get();
        // ripple color
        Integer refresh = ResourceUtils.ColorLookup.of(this.getContext())
                .attr(Attrs.colorRipple)
                .get();

        // The fab is tinted only when both theme attributes resolve; if either lookup gives null,
        // it keeps its default colors.
        if(colorAccent != null && refresh != null) {
            fab.setBackgroundTintList(ColorStateList.valueOf(colorAccent));
            fab.setRippleColor(refresh);
        }
    }

    @Subscribe
    public void onLogin(final AccountManager.AttendeeLoginEvent event) {
        // manage state
        updateState();
    }

    /**
     * Sync stays stopped after a message update until onResume or an attendee-db-ready event
     * restarts it.
     */
    @Subscribe
    public void onMessageUpdate(final MessageUpdateEvent event) {
        // stop sync on message updates
        stopSync();
    }

    @Subscribe
    public void onOnAttendeeDbReady(final AccountManager.AttendeeDbReadyEvent event) {
        // State is refreshed first so the adapter exists before the sync is restarted and its data
        // arrives.
        updateState();
        // start the sync, if possible
        stopSync();
        startSync();
    }

    @Override
    public PaneType getUiMode() {
        // This pane mode is also what getColumnCount passes to UiThread.isLandscape.
        return PaneType.MASTER;
    }

    /**
     * @return the number of columns for news feed
     */
    public int getColumnCount() {
        DualPanelActivity activity = (DualPanelActivity) getActivity();

        int defaultColumnCount = AppConfig.getPsnMessageCollectionColumnsCount();
        int landscapeColumnCount = AppConfig.getPsnMessageCollectionColumnsCountLandscape();

        int displayColumns ;

        // Dual-panel mode always uses the default count, even in landscape. Example: with config
        // values 2 and 3, single-panel landscape gives 3 columns, while dual-panel landscape gives
        // 2.
        if(activity.isDualPanelMode()) {
            displayColumns = defaultColumnCount;
        } else if(UiThread.isLandscape(activity, this.getUiMode())) {
            displayColumns = landscapeColumnCount;
        } else {
            displayColumns = defaultColumnCount;
        }
        return displayColumns;
    }
}
