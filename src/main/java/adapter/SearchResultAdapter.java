/*
 * Shows one name per row in the platform's single-line list item, and turns a row into a
 * SelectionItem of its _id and name, both read as strings.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import contract.SelectionItem;

/**
 * The values found by a search, one name a row; an item is the row's value.
 */
public class SearchResultAdapter extends CursorAdapter {

    public SearchResultAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }

    @Override
    public SelectionItem getItem(int position) {
        // super.getItem returns the cursor moved to that position, so both columns read here
        // belong to that row, and _id is read as text rather than a number.
        Cursor cursor = (Cursor) super.getItem(position);
        return new SelectionItem(cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }
}
