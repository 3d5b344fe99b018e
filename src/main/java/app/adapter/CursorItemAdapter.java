package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of a cursor with columns _id and name, one line each; a click on a row goes to the
 * listener (the row's tag is its _id).
 */
public class CursorItemAdapter extends CursorAdapter {

    private final View.OnClickListener onClick;

    public CursorItemAdapter(Context context, Cursor cursor, View.OnClickListener onClick) {
        super(context, cursor, 0);
        this.onClick = onClick;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        view.setOnClickListener(onClick);
    }
}
