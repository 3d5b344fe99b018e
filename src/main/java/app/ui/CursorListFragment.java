/*
 * Base for list screens that show one loader's cursor through one CursorAdapter. Subclasses create
 * cursorAdapter and start their loaders. Finished loads decide between showing the list and
 * showing the loading state, resets detach the cursor, and the title comes from the list action.
 */
package app.ui;

import android.database.Cursor;

import navigation.ActionClick;

import androidx.cursoradapter.widget.CursorAdapter;

import androidx.loader.content.Loader;

import panes.PaneType;

public abstract class CursorListFragment extends AdListFragment {

    protected CursorAdapter cursorAdapter;
    /**
     * -1 means no loader id has been assigned.
     */
    protected int loaderId = -1;

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursorAdapter != null) {
            cursorAdapter.swapCursor(cursor);
        }
        // With no data the loading state stays up rather than an empty list.
        if (hasData()) {
            setListShown(true);
        } else {
            setLoadingState(true);
        }
        super.onLoadFinished(cursorLoader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The cursor is detached only while the activity is alive and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Remove the cursor from the adapter
            if (cursorAdapter != null) {
                cursorAdapter.swapCursor(null);
            }
        }
    }

    @Override
    public PaneType getPaneType() {
        return PaneType.MASTER;
    }

    /**
     * Always false, so back navigation is left to the host.
     */
    @Override
    public boolean onBackPressed() {
        // Allow others to handle this
        return false;
    }

    @Override
    public CharSequence getTitle() {
        ActionClick actionClick = getListActionClick();
        // Gives an empty title rather than null when there is no list action.
        return actionClick != null ? actionClick.getTitle() : "";
    }
}
