/*
 * Binds the platform's two-line list item to a cursor row, with the name on top and the subtitle
 * below. Each row is tagged with its _id as a Long and given the shared click listener. The cursor
 * starts null and is supplied later.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Rows of the items of a category (columns _id, name, subtitle); a tap goes to the listener with
 * the item's serial as the row's tag.
 */
public class CategoryAdapter extends CursorAdapter {

    private final View.OnClickListener onClick;

    public CategoryAdapter(Activity activity, View.OnClickListener onClick) {
        super(activity, null, 0);
        this.onClick = onClick;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        String subtitle = cursor.getString(cursor.getColumnIndexOrThrow("subtitle"));
        TextView subtitleView = view.findViewById(android.R.id.text2);
        subtitleView.setText(subtitle);
        // An empty or null subtitle hides the second line. Setting the visibility on every bind
        // also shows it again on a reused row.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // The tag is set on every bind, so a reused row never keeps an earlier item's id.
        view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        view.setOnClickListener(onClick);
    }
}
