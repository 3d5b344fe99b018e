package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListAdapter;

import navigation.ActionClick;
import navigation.NavigationState;
import panes.PaneType;

/**
 * Cursor list base whose subclasses say when the list is loading.
 */
public abstract class BaseFragment2 extends BaseListFragment {

    /**
     * While loading, the list's progress shows in place of the list.
     *
     * @param loading true while the list's data loads
     */
    public void setLoading(boolean loading) {
        setListShown(!loading);
    }

    /**
     * @return true when the list's adapter has rows (header views do not count)
     */
    protected boolean hasData() {
        ListAdapter adapter = getListView().getAdapter();
        return adapter != null && !adapter.isEmpty();
    }

    /** The navigation the list was opened with, or null. */
    public ActionClick getNavigation() {
        return getNavigationState();
    }

    /** The navigation the list was opened with, or null. */
    public ActionClick getListActionClick() {
        return getNavigationState();
    }

    /** The navigation the list was opened with, with the event and category it lists; or null. */
    public NavigationState findNavigationState() {
        Bundle args = getArguments();
        Uri uri = args != null ? args.getParcelable("navigation") : null;
        return uri != null ? new NavigationState(uri) : null;
    }

    /** Back, offered to the screen first: true when it handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /** The pane the list sits in: the second one when opened with side=slave, else the only one. */
    public PaneType getPaneType() {
        Bundle args = getArguments();
        String side = args != null ? args.getString("side") : null;
        return TextUtils.equals(side, "slave") ? PaneType.SLAVE : PaneType.INDEPENDENT;
    }
}
