/*
 * Puts a ListView inside a SwipeRefreshLayout inside a FrameLayout, and passes adapter, refresh
 * listener and refreshing state through to them. An empty view set later is laid over the refresh
 * layout, and the ListView shows it in place of itself while the adapter has no rows.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list that a pull refreshes, with a view of its own while the list is empty.
 */
public class SwipeRefreshListView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final ListView listView;

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        // The refresh layout takes the list as its single child and watches it for the pull
        // gesture.
        refreshLayout.addView(listView);
        addView(refreshLayout);
    }

    public void setEmptyView(View emptyView) {
        // The empty view must have no parent yet; added after the refresh layout, it is drawn on
        // top in this FrameLayout.
        addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
