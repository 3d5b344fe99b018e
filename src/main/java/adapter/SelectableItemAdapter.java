package adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;

import app.res2.ResourceIds;
import res.Layouts;
import res.Strings;

/**
 * Rows of a category list (columns _id, name, kind: "category" or a kind of object such as
 * "venue") that can be ticked: an object row shows a check, selected when its serial is in the
 * shared selection; a category row shows none (it opens the category). Each row's tag is its
 * serial.
 */
public class SelectableItemAdapter extends CursorAdapter {

    private final String kind;
    private final View.OnClickListener onClick;
    private final Set<Long> selected;

    public SelectableItemAdapter(Activity activity, String kind, View.OnClickListener onClick, Set<Long> selected) {
        super(activity, null, 0);
        this.kind = kind;
        this.onClick = onClick;
        this.selected = selected;
    }

    public void setCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(Layouts.filter_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long serial = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        boolean isObject = kind.equals(cursor.getString(cursor.getColumnIndexOrThrow("kind")));
        view.setTag(serial);
        ((TextView) view.findViewById(ResourceIds.row_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        view.findViewById(ResourceIds.row_subtitle).setVisibility(View.GONE);
        view.findViewById(ResourceIds.row_image).setVisibility(View.GONE);
        view.findViewById(ResourceIds.row_accessory).setVisibility(isObject ? View.GONE : View.VISIBLE);
        ImageView check = view.findViewById(ResourceIds.row_icon);
        check.setVisibility(isObject ? View.VISIBLE : View.GONE);
        boolean isSelected = isObject && selected.contains(serial);
        check.setSelected(isSelected);
        check.setContentDescription(context.getString(isSelected ? Strings.filter_selected : Strings.filter_not_selected));
        view.setOnClickListener(onClick);
    }
}
