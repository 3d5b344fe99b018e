package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;

import navigation.PresentationMode;

import registry.ScreenRegistry;

import util.QueryLoader;
import util.ViewUtils;

import contracts.NavigationScreen;

import navigation.ActionClick;

import app.adapters.CursorSectionAdapter;
import items.ItemAdapter;
import app.util.EventBusRegistrar;

/**
 * The base list fragment which loads cursor data and exposes its navigation state.
 */
public abstract class BaseListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, NavigationScreen {

    /** The adapter of the lists that build their own (see reload), set on listContainer. */
    protected ListAdapter listAdapter;

    /** The list view. */
    protected AbsListView listContainer;

    /** The position of the row picked last, headers not counted; -1 for none. */
    protected int selectedPosition = -1;

    /** The list's parts, for the lists that show more than their rows (see loadItems). */
    protected ItemAdapter rootAdapter;

    /** The rows of the list's cursor among the parts of rootAdapter. */
    protected CursorSectionAdapter cursorAdapter;

    /**
     * Called when the fragment is created.
     * @param savedInstanceState creation state
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. View settings are applied first, then saved state goes to
        // onRestoreState, and setupList runs last so subclasses can build the list from restored
        // state.
        super.onActivityCreated(savedInstanceState);

        // set up view settings
        initViewSettings();

        // handle state restoration
        onRestoreState(savedInstanceState);

        // set up the list
        setupList();
    }

    /**
     * Clears the list adapter before the base cleanup.
     */
    @Override
    public void onDestroyView() {
        // The list adapter is detached before the base cleanup runs.
        setListAdapter(null);
        super.onDestroyView();
    }

    /** The list hears the app's events (syncs, logins, favourites) while it is started. */
    @Override
    public void onStart() {
        super.onStart();
        EventBusRegistrar.register(this);
    }

    @Override
    public void onStop() {
        EventBusRegistrar.unregister(this);
        super.onStop();
    }

    /**
     * Unregisters this screen when tracking is enabled
     */
    @Override
    public void onPause() {
        super.onPause();

        // end screen tracking
        if (isTrackingEnabled()) {
            // Unregistration uses the same isTrackingEnabled check as registration in g2, so a
            // screen that was never registered is not unregistered.
            ScreenRegistry.unregister(this);
        }
    }

    /**
     * @return this navigation state
     */
    @Override
    public ActionClick getNavigationAction() {
        return getNavigationState();
    }

    /**
     * Registers this screen when tracking is enabled
     */
    @Override
    public void onResume() {
        super.onResume();

        // start screen tracking
        if (isTrackingEnabled()) {
            ScreenRegistry.register(this);
        }
    }

    /**
     * Whether we should track this screen
     * @return true if the screen should be tracked
     */
    protected boolean isTrackingEnabled() {
        // Tracking is opt-in; subclasses override this to return true.
        return false;
    }

    /**
     * @return the title of the navigation state
     */
    @Override
    public CharSequence getTitle() {
        // get the navigation
        ActionClick action = getNavigationState();

        // get the navigation title
        return action == null ? "" : action.getTitle();
    }

    /**
     * Layout of the views and loading if required
     * @param view root view
     * @param savedInstanceState passed to method
     */
    @Override
    public void onViewCreated(View view, Bundle
                            savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listContainer = getListView();

        // allow view to load data
        onViewReady();
    }

    /**
     * Called once the view has been created
     */
    protected void onViewReady() {
    }

    /**
     * If any information needs to be restored
     * @param bundle state
     */
    public void onRestoreState(Bundle bundle) {

    }

    /**
     * @return the appropriate context
     */
    @Override
    public Context getContext() {
        // The application context is returned rather than the host itself. With no host, the
        // Controller singleton supplies it.
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return Controller.getInstance().
                getApplicationContext();
    }

    /** The navigation this screen was opened with; see getNavigationState(). */
    public ActionClick getAction() {
        return getNavigationState();
    }

    /** The navigation this screen was opened with; see getNavigationState(). */
    public ActionClick getActionClick() {
        return getNavigationState();
    }

    /**
     * Get the navigation state of this fragment
     * @return navigation state or {@code null}
     */
    public ActionClick getNavigationState() {
        // A new ActionClick is built from the "navigation" Uri on every call. The result is null
        // when there are no arguments or no Uri under that key.
        Bundle args = getArguments();
        if (args != null) {
            Uri uri = args.getParcelable("navigation");
            if (uri != null) {
                return new ActionClick(uri);
            }
        }
        return null;
    }

    /**
     * Shows the rows of the adapter in the list.
     */
    protected void setAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        setListAdapter(adapter);
    }

    /**
     * Build the list: by default the list is built as on a reload.
     */
    protected void setupList() {
        reload();
    }

    /**
     * Builds the list anew; lists that load their rows with createListLoader set their adapter
     * (listAdapter) on listContainer here (or in setupItemClick) and start loading.
     */
    public void reload() {
        setupItemClick();
    }

    /**
     * Sets up the list's adapter and its row taps, then loads the rows (loadData); by default the
     * list of parts (loadItems).
     */
    public void setupItemClick() {
        loadItems();
    }

    /**
     * Shows the list's parts (rootAdapter), anew; subclasses add their parts and start loading.
     */
    public void loadItems() {
        rootAdapter = new ItemAdapter();
        setListAdapter(rootAdapter);
    }

    /** Loads the rows again, as on a sync of their data. */
    protected void reloadData() {
        restartLoader();
    }

    /** The picture of the list's rows while their own pictures load; none by default. */
    public android.graphics.drawable.Drawable getPlaceholderDrawable() {
        return null;
    }

    /** Loads the list's rows again. */
    protected void loadData() {
        restartLoader();
    }

    /**
     * @return the loader of the list's rows, for the lists that load them here
     */
    protected QueryLoader createListLoader() {
        return createVenueLoader();
    }

    /**
     * @return the loader of the venue lists' rows
     */
    protected QueryLoader createVenueLoader() {
        return null;
    }

    /**
     * Shows the list's empty state at once, or hides it while the rows load.
     */
    protected void setEmptyStateVisible(boolean visible) {
        setListShown(visible);
    }

    /** Tells the user that the list is not open to them. */
    protected void showNoAccess() {
        setEmptyText(getString(app.R.string.list_no_access));
    }

    protected android.app.Activity getHostActivity() {
        return getActivity();
    }

    protected void initLoader() {
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    protected void restartLoader() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createListLoader();
    }

    /** The rows go to the list's cursor adapter, and the list shows. */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (listAdapter instanceof CursorAdapter) {
            ((CursorAdapter) listAdapter).swapCursor(data);
        }
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(data);
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listAdapter instanceof CursorAdapter) {
            ((CursorAdapter) listAdapter).swapCursor(null);
        }
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(null);
        }
    }

    @Override
    public PresentationMode getPresentationMode() {
        // The mode is fixed, and setDisplayMode below ignores its argument.
        return PresentationMode.INDEPENDENT;
    }

    /**
     * @param type ignored
     */
    @Override
    public void setPresentationMode(PresentationMode type) {
    }

    public boolean isSticky() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public Context getAppContext() {
        return getContext();
    }

    /**
     * Set up the view settings of the list.
     */
    protected void initViewSettings() {
        ViewUtils.applyListSettings(getActivity(),
                getListView(), true);
    }
}
