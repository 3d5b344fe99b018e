package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.config.AppConfig;
import config.Labels;

import app.screenview.EntityListScreen;
import app.screenview.ScreenViewTracker;

import com.selbero.azimov.model.EventStore;
import com.selbero.azimov.model.CategoryLoader;

import util.DataLoader;
import util.CategoryIcons;

import adapters.SerialSectionAdapter;

import navigation.ActionClick;

/**
 * List of events displayed under the sub-category folder
 */
public class SerialEventListFragment extends CategoryListFragment2 {

    /**
     * The section adapter for the serial events
     */
    private SerialSectionAdapter adapter;

    /**
     * The category id for the serial events
     */
    private Integer serialCount = null;

    /**
     * Get the category corresponding to the serial
     * @return category serial id
     */
    private int getSerialCount() {
        // The lookup runs only once per fragment. The result is cached even when it is the -1
        // default returned when no category has the configured name, so a missing category is not
        // queried again.
        if (serialCount == null) {
            serialCount = com.selbero.azimov.model.Database.getInstance()
                    .queryInt("event_type_category",
                            "serial", "name=?",
                            new String[] {AppConfig.getSponsorsCategoryName()}, null,
                            null, null, -1);
        }

        return serialCount;
    }

    private Boolean isSerialEnabled() {
        return AppConfig.isShowSponsorsUpfront();
    }

    /**
     * Get the icon used in the sub-categories
     * @return icon
     */
    @Override
    protected Drawable getHeaderIcon() {
        return CategoryIcons.get(getContext(),
                CategoryIcons.Type.INDEX);
    }

    /**
     * Get the detail activity to use
     * @return activity class
     */
    @Override
    protected Class getDetailActivity() {
        return CategoryListFragment3.class;
    }

    /**
     * When the category needs to be loaded, our section adapter requires initialization
     */
    @Override
    public void loadCategory() {
        // initAdapter runs after the base load and adds the serial section to mergeAdapter at that
        // point.
        super.loadCategory();
        initAdapter();
    }

    /**
     * Represents the section specific cursor
     * @param id of loader
     * @param args arguments
     * @return created cursor
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // handle standard
        if (id != 1) {
            // Loader id 1 is reserved for the serial section; every other id goes to the base
            // loader.
            return super.onCreateLoader(id, args);
        }

        // load the serial category
        int categoryId = getSerialCount();

        // load all with this category
        return EventStore.query(getContext(), categoryId, -1L, false,
            "sort_order",
            "name_last COLLATE NOCASE",
            "name COLLATE NOCASE"
        );
    }


    /**
     * Called to reload the list when the categories are done loading
     */
    @Override
    protected void reloadData() {
        // After the base reload, loader 1 is started only when the section is enabled and the
        // lookup found a serial above zero. Both -1 and 0 skip it.
        super.reloadData();

        // we have to load the categories section
        if (isSerialEnabled() && getSerialCount() > 0) {
            // load all the event data
            LoaderManager.getInstance(this).restartLoader(1, null, this);
        }
    }

    /**
     * Show this screen tracking
     */
    protected void postSerialUpdate() {
        // get state
        ActionClick action = getActionClick();

        // prevent issues
        if (action == null || getContext() == null) return;

        // show screen tracking
        ScreenViewTracker.trackScreenViewWithDelegate(new EntityListScreen(action));
    }

    /**
     * Called when a load is finished
     * @param loader which finished
     * @param cursor with data
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only loader 1 feeds the section adapter, which stays null when the section is disabled.
        // Every cursor, including the one from loader 1, is still passed to the base class below.
        if (loader.getId() == 1) {
            if (adapter != null) {
                // update the adapter with cursor data
                adapter.changeCursor(cursor);
            }
        }
        super.onLoadFinished(loader, cursor);
    }

    /**
     * Init the adapter
     */
    protected void initAdapter() {
        // The adapter stays null when the section is off or the lookup returned -1, so x() then
        // ignores loader 1. A serial of 0 still creates the adapter, but reloadData never starts
        // its loader.
        if (!isSerialEnabled()) return;
        if (getSerialCount() < 0) return;

        // creating the section adapter
        adapter = new SerialSectionAdapter(getActivity());

        // add the section to the list
        mergeAdapter.addAdapter(adapter);

        // display section header
        adapter.setHeader(Labels.getSerialSectionTitle());
    }

    /**
     * Post start update
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tracking is posted after the base start work. postSerialUpdate returns early when there
        // is no navigation state or getContext() is null.
        postSerialUpdate();
    }

    /**
     * Get the header text to show in the list
     * @return header text
     */
    @Override
    protected String getHeaderText() {
        return Labels.formatHeader(super.getHeaderText());
    }

    /**
     * Get the class of this fragment
     * @return class
     */
    @Override
    protected Class getFragmentClass() {
        // getClass() gives the runtime class, so each subclass reports itself.
        return getClass();
    }

    /**
     * Create the loader to load the list data
     * @param id of loader
     * @param categoryId to filter on
     * @param name text filter
     * @param includeSubcategories passed on to the loader
     * @return new loader
     */
    @Override
    protected DataLoader createLoader(long id, long categoryId, String name, boolean includeSubcategories) {
        // when viewing all categories, leave out the serial category
        String exclude = null;
        if (isSerialEnabled() && categoryId == -1L) {
            // This clause is added only when listing all categories (-1), to keep the serial
            // category out of the main list. The leading space keeps the clause separate: serial
            // 12 gives " AND cat.serial != 12".
            exclude = " AND cat.serial != " + getSerialCount();
        }

        // create loader
        return CategoryLoader.create(getActivity(),
                id, categoryId, includeSubcategories, exclude);
    }

    /**
     * Get the source type
     * @return data entity name
     */
    @Override
    protected String getSourceType() {
        return "event_type_category";
    }
}
