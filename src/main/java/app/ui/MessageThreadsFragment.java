package app.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import app.adapters.EmptyStateAdapter;
import app.adapters.MessageThreadAdapter;
import app.api.DirectMessageInbox;
import items.ItemAdapter;
import app.config.AppStrings;
import app.messaging.MessageThreadQueries;
import app.screenview.DirectMessageInboxScreen;
import app.screenview.ScreenViewTracker;
import app.util.EventBusRegistrar;
import app.util.NetworkUtil;

import androidx.loader.content.Loader;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment which displays message threads
 *
 */
public class MessageThreadsFragment extends BaseListFragment {
    // adapter
    private MessageThreadAdapter threadAdapter;

    // empty state handler
    private EmptyStateAdapter emptyStateHandler;

    /**
     * Initializes the loader
     */
    @Override
    protected void initLoader() {
        // load threads
        LoaderManager.getInstance(this)
                .restartLoader(0, null, this);
    }

    /**
     * A null cursor counts as empty, the same as zero rows.
     */
    private void updateEmptyState(final Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (this.emptyStateHandler != null) {
                this.emptyStateHandler.show();
            }
        } else {
            if (this.emptyStateHandler != null) {
                this.emptyStateHandler.hide();
            }
        }
    }



    /**
     * Tracks the inbox screen view when threads view has been opened
     */
    protected void postThreadsEvent() {
        if (this.getAction() != null && this.getContext() != null) {
            ScreenViewTracker.track(new DirectMessageInboxScreen(this.getAction()));
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(
            final int id,
            final Bundle args) {
        // The id and args are ignored. This fragment uses one loader, id 0.
        return MessageThreadQueries.createThreadsLoader(this.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // the inbox hears of read and new messages while it shows
        EventBusRegistrar.register(this);
        // initialize loader for when coming back to app
        this.initLoader();

        // Sync needs a connection, but the local loader above runs regardless, so stored threads
        // still show offline.
        if (NetworkUtil.isConnected()) {
            // ask inbox to sync
            DirectMessageInbox.getInstance().sync(this.getContext());
        }

        this.postThreadsEvent();
    }

    @Override
    public void onPause() {
        EventBusRegistrar.unregister(this);
        super.onPause();
    }

    /**
     * Both bus events re-run initLoader with the same id 0 that g2 uses.
     */
    @Subscribe
    public void onDirectMessageThreadRead(final DirectMessageInbox.ThreadReadEvent e) {
        // reload when a thread was read
        this.initLoader();
    }

    @Subscribe
    public void onNewDirectMessageReceived(final DirectMessageInbox.NewMessageEvent e) {
        // an update from server, refresh threads
        this.initLoader();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // clear
        if (this.threadAdapter != null) {
            this.threadAdapter.changeCursor(null);
        }
    }

    @Override
    protected void setupList() {
        // create an item adapter
        ItemAdapter dynamicAdapter = new ItemAdapter();

        this.threadAdapter = new MessageThreadAdapter(this);

        dynamicAdapter.addAdapter(this.threadAdapter);

        // setup the empty state handler
        this.emptyStateHandler = new EmptyStateAdapter(AppStrings.getEmptyInboxLabel());
        // Starts hidden so the empty message does not show before the first load finishes.
        this.emptyStateHandler.hide();

        dynamicAdapter.addAdapter(this.emptyStateHandler);

        // setup adapter
        this.setListAdapter(dynamicAdapter);
        // Paired with setListShown(true) in onLoadFinished once the first cursor arrives.
        this.setListShown(false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // update adapter
        this.threadAdapter.changeCursor(data);
        this.updateEmptyState(data);
        this.setListShown(true);
    }
}
