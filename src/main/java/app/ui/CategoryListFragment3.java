/*
 * Lists the entities of one category, read through loader 0 as an EventStore query that is
 * filtered by category id, event id and an include-subcategories flag, all taken from the
 * navigation state. setupList builds a composite adapter in a fixed order: an optional
 * alphabetical header, the category header, the cursor rows and a loading status view that is
 * hidden when the load finishes. Clicking a row with a positive serial stores its data position
 * and posts an EventStore on the event bus. Bus registration happens in onActivityCreated and is
 * undone in onDestroyView. A screen view is tracked on each resume.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.selbero.azimov.model.EventStore;
import com.selbero.azimov.model.CategoryStore;

import util.Logger;
import util.EventBusUtil;
import util.UiThread;

import app.screenview.EntityListScreen;
import app.screenview.ScreenViewTracker;

import androidx.loader.content.Loader;

import navigation.NavigationState;

import app.res2.StringRes;

import adapters.StatusView;

import app.config.AppConfig;

import adapters.CategoryAdapter;

import app.util.EventBusRegistrar;

import util.ViewUtils;

import panes.PaneType;

/**
 * A cursor list fragment that provides categories and subcategories.
 */
public class CategoryListFragment3 extends CursorListFragment {

    /**
     * events.
     */
    protected long eventId = -1;
    /**
     * category.
     */
    protected long categoryId = -1;
    /**
     * name.
     */
    protected String categoryName;
    /**
     * include subcategories.
     */
    private boolean includeSubcategories = false;

    /**
     * statusview.
     */
    private StatusView statusView;

    /**
     * loads the category name from the database.
     */
    private void loadCategoryName() {
        // A null or empty name falls back to the localized default category name.
        categoryName = CategoryStore.getName(categoryId);
        if (categoryName == null || categoryName.length() == 0) {
            categoryName = getString(StringRes.defaultCategoryName);
        }
    }

    /**
     * called when a category was clicked.
     *
     * @param v the view
     */
    private void onCategoryItemClick(View v) {
        // The row view's tag must hold a Long; a null tag fails on unboxing.
        final long serial = (Long) v.getTag();

        // Serials of zero or below are treated as non-selectable and ignored.
        if (serial > 0) {
            loaderId = getListView().getPositionForView(v);
            // Subtracting the header count turns a list position into a data position; for
            // example, position 5 with 2 headers is stored as 3.
            loaderId = loaderId - getListView().getHeaderViewsCount();
            EventBusUtil.post(new EventStore(serial));
        }
    }

    /**
     * initializes the cursor loader.
     */
    protected void initLoader() {
        // restartLoader discards any earlier result and queries again with the current ids. Id 0
        // is the only id onCreateLoader answers.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        NavigationState item = findNavigationState();
        if (item != null) {
            this.eventId = item.getEventId();
            // A non-numeric serial is logged and leaves categoryId unchanged, at -1 unless set
            // earlier.
            try {
                String serialInURL = item.getCategorySerial();
                if (!TextUtils.isEmpty(serialInURL)) {
                    categoryId = Long.parseLong(serialInURL);
                }
            } catch (NumberFormatException e) {
                Logger.log("IndexList_Fragment", "invalid category serial", e);
            }
            includeSubcategories = item.isIncludeSubcategories();
        }
        // The ids and flag are filled in before the superclass's onActivityCreated runs.
        super.onActivityCreated(savedInstanceState);
        EventBusRegistrar.register(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            // Rows are sorted by sort_order, then name_index, then last name and name, both
            // compared case-insensitively.
            return EventStore.query(getActivity(), categoryId, eventId,
                   includeSubcategories, "sort_order", "name_index",
                    "name_last COLLATE NOCASE", "name COLLATE NOCASE");
        }
        // Any loader id other than 0 gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // statusView is null until setupList has built it.
        if (statusView != null) {
            statusView.hide();
        }

        super.onLoadFinished(loader, data);
    }

    @Override
    public void onDestroyView() {
        EventBusRegistrar.unregister(this);
        super.onDestroyView();
    }

    /**
     * Adds the category title as a header.
     */
    protected void shareCategory() {
        // Nothing is added when category headers are disabled in AppConfig.
        if (AppConfig.isCategoryListHeadersEnabled()) {
            if (AppConfig.isSubcategoryListHeadersEnabled()) {
                long parentCategory = CategoryStore.getParentId(categoryId);
                String parentCategoryName = null;

                // A parent id of 0 means no parent, so the subcategory header gets a null parent
                // name.
                if (parentCategory != 0) {
                    parentCategoryName = CategoryStore.getName(parentCategory);
                }

                adapter.addView(ViewUtils.createSubcategoryHeader(getActivity(), categoryName, parentCategoryName));

            } else {
                adapter.addView(ViewUtils.HeaderBuilder.create(getActivity(), categoryName).build());
            }
        }
    }


    @Override
    public PaneType getPaneType() {
        return PaneType.MASTER;
    }

    /**
     * Posts the selection event.
     */
    protected void postSelectionEvent() {
        // Tracking only happens when navigation state and getContext() are both present.
        if (getNavigationState() != null && getContext() != null) {
            ScreenViewTracker.trackScreenView(new EntityListScreen(getNavigationState()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postSelectionEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // set up the list.
    @Override
    public void setupList() {
        super.setupList();

        // check for configuration
        if (AppConfig.isAlphabeticalListHeaderEnabled() && categoryId != -1) {
            CategoryStore category = new CategoryStore((int) categoryId);
            String headerTitle = category.getHeaderValue(AppConfig.getAlphabeticalListHeaderDataExtKey());
            if (!TextUtils.isEmpty(headerTitle)) {
                View alphabeticHeader = ViewUtils.createTextHeader(getActivity(), headerTitle, AppConfig.getAlphabeticalListHeaderMaxLines());
                // The header gets 10 dp of padding on every side, converted to pixels.
                int padding = UiThread.dpToPx(10);
                alphabeticHeader.setPadding(padding, padding, padding, padding);
                adapter.addView(alphabeticHeader);

            }
        }

        // load the category name.
        loadCategoryName();

        // add the category header.
        shareCategory();

        // set up the adapter.
        cursorAdapter = new CategoryAdapter(getActivity(),  (View v) -> onCategoryItemClick(v));

        // The cursor adapter is added after any headers, so the headers appear above the rows.
        adapter.addAdapter(cursorAdapter);

        statusView = new StatusView(getContext());
        // The status row shows the localized loading text followed by "...", limited to one line.
        statusView.setText(ViewUtils.createTextHeader(getContext(),  getString(StringRes.loading) + "...", 1));

        // The status view comes last, below the rows, until onLoadFinished hides it.
        adapter.addAdapter(statusView);
        // start the loader
        initLoader();

    }
}
