/*
 * Builds a frame holding one full-size list and an empty-state text laid over its top start
 * corner. Callers fill the list through setListAdapter and reach it through getListView; both
 * views are null until onCreateView has run, so these calls need the view first.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.res2.StringRes;

/**
 * A navigable screen (or dialog) that shows one list. The empty text shows only once
 * setEmptyState(true) says the data has arrived.
 */
public class ListViewFragment extends BaseNavFragment {

    private ListView listView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(StringRes.list_empty);
        // Starts hidden so no empty message flashes while data is still loading.
        emptyView.setVisibility(View.GONE);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * With true, ListView shows or hides the text by whether the adapter has items. With false the
     * text is detached, and it is hidden by hand because ListView leaves it at whatever visibility
     * it last set.
     */
    public void setEmptyState(boolean enabled) {
        if (enabled) {
            listView.setEmptyView(emptyView);
        } else {
            listView.setEmptyView(null);
            emptyView.setVisibility(View.GONE);
        }
    }
}
