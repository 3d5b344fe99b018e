/*
 * Gives a list a single row that says the list is empty while shown, and no rows after hide; show
 * and hide both redraw the list.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A list part of one row that tells that the list is empty, shown or hidden.
 */
public class EmptyStateAdapter extends BaseAdapter {

    private final String text;
    /**
     * Starts shown, so the row appears until hide is called.
     */
    private boolean shown = true;

    public EmptyStateAdapter(String text) {
        this.text = text;
    }

    public void show() {
        shown = true;
        notifyDataSetChanged();
    }

    public void hide() {
        shown = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return text;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The row is never tappable or selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when there is one; its text is set again on each call.
        TextView view = (TextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null));
        view.setText(text);
        return view;
    }
}
