package app.ui;

import android.database.Cursor;

import androidx.loader.content.Loader;

import app.adapters.CursorSectionAdapter;
import items.ItemAdapter;
import navigation.ActionClick;

/**
 * A list whose rows can be picked: headers (headerAdapter) over the rows of the list's cursor
 * (listAdapter), which subclasses add in setupList and load with loader 0. The position of the row
 * picked last, headers not counted, is kept in loaderId (-1: none).
 */
public abstract class BaseSelectableFragment extends BaseListFragment {

    /** The list's parts: headers, then the rows. */
    protected ItemAdapter headerAdapter;

    /** The rows of the list's cursor; these lists set it in place of the base's list adapter. */
    protected CursorSectionAdapter listAdapter;

    protected int loaderId = -1;

    @Override
    protected void setupList() {
        headerAdapter = new ItemAdapter();
        setListAdapter(headerAdapter);
        getListView().setFastScrollEnabled(true);
        setListShown(false);
    }

    /** The navigation that this list shows. */
    protected ActionClick resolveNavigationAction() {
        return getNavigationAction();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (listAdapter != null) {
            listAdapter.changeCursor(data);
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listAdapter != null) {
            listAdapter.changeCursor(null);
        }
    }
}
