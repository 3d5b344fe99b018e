/*
 * Shows records from a cursor loader in a list inside the fragment's dialog, and closes the dialog
 * when an item is clicked. initFromBundle builds the adapter and starts loader 0, onCreateLoader
 * supplies the RecordCursors loader for that id, and the loader callbacks swap cursors into and
 * out of the adapter.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;

import app.adapter.CursorItemAdapter;
import app.config.ConfigStrings;
import items.ItemAdapter;

import com.selbero.azimov.model.RecordCursors;

import androidx.loader.content.Loader;

/**
 * Lists the records loaded from a cursor
 */
public class CursorFragment extends ListViewFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private CursorItemAdapter adapter;

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        final ItemAdapter listAdapter = new ItemAdapter();
        getDialog().setTitle(ConfigStrings.getListTitle());
        // The adapter starts without a cursor, so the list is empty until onLoadFinished supplies
        // data.
        adapter = new CursorItemAdapter(getActivity(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        listAdapter.addAdapter(adapter);
        setListAdapter(listAdapter);
        // Id 0 must match the case in onCreateLoader, which returns null for any other id.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setPadding(10, 10, 10, 10);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:
                return RecordCursors.createLoader(getActivity());
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        // The empty state is set only after the first result, so an empty cursor is not reported
        // as empty before loading ends.
        setEmptyState(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The reset hands the adapter a null cursor, so it stops using the data the loader is
        // releasing.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }
}
