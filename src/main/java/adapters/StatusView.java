/*
 * Shows at most one status row as a list adapter. It reports one item once a view has been set and
 * has not been hidden, and it returns that same view for every request, without using convertView.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list part of one status row (such as "Loading..."), shown until it is hidden.
 */
public class StatusView extends BaseAdapter {

    private View view;
    private boolean hidden;

    public StatusView(Context context) {
    }

    /** The row to show. */
    public void setText(View view) {
        this.view = view;
        notifyDataSetChanged();
    }

    public void hide() {
        hidden = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Nothing in this class clears hidden, so after hide() a later setText shows no row.
        return hidden || view == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The row can never be selected or clicked.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return view;
    }
}
