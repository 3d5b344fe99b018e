/*
 * Event version of the category list. It supplies CategoryListFragment2 with an EventCategory
 * query, the event icon and header text, names its own class as the list class and
 * EventListFragment as the detail class, and records a screen view on each resume.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import app.res2.LocalizedStrings;

import app.screenview.ScreenViewTracker;
import app.screenview.SessionListScreen;

import com.selbero.azimov.model.EventCategory;

import util.ListQuery;
import util.CategoryIcons;

public class EventCategoryFragment extends CategoryListFragment2
{
    @Override
    protected ListQuery createLoader(long contextId, final long listId, final String timeFilter, final boolean isUpcoming) {
        // contextId, listId, timeFilter and isUpcoming are passed through unchanged, with null as
        // the last argument.
        return EventCategory.query(this.getActivity(), contextId, listId, timeFilter, isUpcoming, null);
    }

    @Override
    protected Drawable getHeaderIcon() {
        return CategoryIcons.get(getContext(), CategoryIcons.Type.EVENT);
    }

    @Override
    protected Class getListActivity() {
        return this.getClass();
    }

    @Override
    protected Class getDetailActivity() {
        return EventListFragment.class;
    }

    @Override
    protected String getHeaderText() {
        return LocalizedStrings.eventCategoryTitle(super.getHeaderText());
    }

    @Override
    protected String getSourceType() {
        return "event_category";
    }

    protected void postCategoryEvent() {
        // Tracking is skipped when the screen has no navigation action or is detached.
        if (getAction() != null && getContext() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(new SessionListScreen(getAction()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postCategoryEvent();
    }
}
