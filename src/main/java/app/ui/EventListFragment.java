/*
 * Shows a session list filtered by category, list, time window and upcoming flag, all taken from
 * the navigation action. setupList reads those values into fields, adds a header, installs a
 * SessionCursorAdapter and restarts loader 0. onCreateLoader then turns the fields into a
 * SessionQuery, so they must be parsed before the loader starts. The sort order comes from
 * AppConfig, and the alphabetic header and scroll indexer flags are asked for with a flag that is
 * true when the order is not "time_start". Session favorite changes redraw the list without
 * requerying.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import adapters.SessionCursorAdapter;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.EventCategory;
import com.selbero.azimov.model.SessionModel;
import com.selbero.azimov.model.SessionQuery;

import app.screenview.ScreenViewTracker;
import app.screenview.SessionListScreen;

import org.greenrobot.eventbus.Subscribe;

import navigation.ActionClick;
import model.FavoriteChangeEvent;

import app.config.AppConfig;

import app.res2.StringRes;

import util.ViewUtils;

public class EventListFragment extends SelectableListFragment {
    /**
     * -1 means no category filter; the value is replaced by the action's context id when one is
     * given.
     */
    protected long contextId = -1L;
    protected long listId = -1L;
    /**
     * Stays null unless the action's time filter is "now" or "next".
     */
    private SessionModel.TimeFilter timeFilter;
    private boolean anchorBottom;
    private boolean showEndTime;
    private boolean filterUpcoming;

    private String sortKey() {
        return AppConfig.getEventListOrderBy();
    }

    private boolean isSortByTimeStart() {
        return sortKey().equals("time_start");
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        if (id == 0) {
            final SessionQuery query = new SessionQuery().setTimeFilter(this.timeFilter).setListId(this.listId).setOrderBy(this.sortKey()).setAnchorBottom(this.anchorBottom).setFilterUpcoming(this.filterUpcoming);
            if (this.contextId != -1L) {
                query.setContextId(String.valueOf(this.contextId));
                // With showEndTime set, the id is applied as a category id instead of a context
                // id. For example, contextId 42 gives setCategoryId(42) and a null context id;
                // without the flag it gives setContextId("42").
                if (this.showEndTime) {
                    query.setContextId(null);
                    query.setCategoryId(this.contextId);
                }
            }
            return query.build();
        }
        // Any loader id other than 0 gets no loader.
        return null;
    }

    protected void addHeaderOnce() {
        String header;
        if (this.contextId != -1L) {
            header = EventCategory.getName(this.contextId);
        }
        else {
            header = getString(StringRes.default_list_header);
        }
        // An empty header string adds no header view at all.
        if (!TextUtils.isEmpty(header)) {
            if (AppConfig.isSubcategoryListHeadersEnabled()) {
                final long parentId = EventCategory.getParentId(this.contextId);
                // A parent id of 0 gives a null parent name for the subcategory header.
                final String parentName = parentId != 0L ? EventCategory.getName(parentId) : null;
                headerAdapter.addView(ViewUtils.createSubcategoryHeader(this.getActivity(), header, parentName));
                return;
            }
            headerAdapter.addView(ViewUtils.HeaderBuilder.create(this.getActivity(), header).build());
        }
    }

    protected void startLoader() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    protected Boolean getSortOrder() {
        // The argument is whether the order is something other than start time, so with
        // "time_start" it is false.
        return AppConfig.isEventListScrollAlphaIndexerEnabled(!this.isSortByTimeStart());
    }

    protected void postSelection() {
        if (this.getNavigationAction() != null && this.getContext() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(new SessionListScreen(this.getNavigationAction()));
        }
    }

    public void onResume() {
        super.onResume();
        this.postSelection();
    }

    @Subscribe
    public void onFavoriteChanged(final FavoriteChangeEvent event) {
        // Only session favorites matter here; the adapter redraws with its current cursor rather
        // than reloading.
        if (event.affects(SessionModel.class)) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupList() {
        super.setupList();
        final ActionClick action;
        if ((action = this.resolveNavigationAction()) != null) {
            final String contextIdArg = action.getContextId();
            if (!TextUtils.isEmpty(contextIdArg)) {
                // The context id must be a decimal long; an empty value keeps the default of -1.
                this.contextId = Long.parseLong(contextIdArg);
            }
            this.listId = action.getListId();
            this.showEndTime = action.getShowEndTime();
            final String when = action.getTimeFilter();
            if (!TextUtils.isEmpty(when)) {
                // Matching is case-insensitive, so "NOW" or "Next" also work; any other value
                // leaves the filter as it was.
                if (when.toLowerCase().equals("now")) {
                    this.timeFilter = SessionModel.TimeFilter.NOW;
                }
                else if (when.toLowerCase().equals("next")) {
                    this.timeFilter = SessionModel.TimeFilter.FUTURE;
                }
            }
            final String anchor = action.getAnchor();
            if (!TextUtils.isEmpty(anchor) && anchor.toLowerCase().equals("bottom")) {
                this.anchorBottom = true;
            }
            this.filterUpcoming = action.getFilterUpcoming();
        }
        this.addHeaderOnce();
        // The adapter is added after addHeaderOnce, so the header view comes before the list rows
        // in headerAdapter.
        final SessionCursorAdapter adapter = ServiceLocator.getInstance().createSessionAdapter(this.getActivity(), null, this.clickListener);
        adapter.setShowHeaders(true);
        adapter.setAlphaHeaderEnabled(AppConfig.isEventListAlphaHeaderEnabled(!this.isSortByTimeStart()));
        adapter.setScrollIndexerEnabled(this.getSortOrder());
        this.listAdapter = adapter;
        this.headerAdapter.addAdapter(adapter);
        // Runs last so that onCreateLoader sees every field set above.
        this.startLoader();
    }
}
