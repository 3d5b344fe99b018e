package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import navigation.ActionClick;
import util.EventBusUtil;

/**
 * One section of a list of search results: a header over one row per row of a cursor (columns _id,
 * title, subtitle). A section without rows shows nothing, not even its header. A tap on a row
 * opens the object's detail page. An expandable section shows its first rows until its header is
 * tapped.
 */
public abstract class CursorSectionAdapter extends BaseAdapter {

    private static final int FOLDED_ROWS = 3;

    protected final Context context;
    private Cursor cursor;
    private String header;
    private boolean loading;
    private boolean expandable;
    private boolean showAll;

    protected CursorSectionAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(String header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /** While loading, the section shows only its header. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        notifyDataSetChanged();
    }

    /** Whether an expandable section shows all its rows. */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /** Shows the rows of the cursor; the loader that delivered it closes it. */
    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /** The rows over the cursor's rows: the header's, 1. */
    protected int headerRows() {
        return 1;
    }

    @Override
    public int getCount() {
        int rows = cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        if (rows == 0) {
            return 0;
        }
        if (loading) {
            return headerRows();
        }
        return headerRows() + (expandable && !showAll ? Math.min(rows, FOLDED_ROWS) : rows);
    }

    @Override
    public Object getItem(int position) {
        if (position < headerRows()) {
            return header;
        }
        cursor.moveToPosition(position - headerRows());
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position < headerRows() ? -1 : ((Cursor) getItem(position)).getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerRows() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= headerRows() || expandable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (position < headerRows()) {
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.preference_category, parent, false));
            view.setText(header);
            view.setOnClickListener(expandable ? v -> setShowAll(!showAll) : null);
            view.setClickable(expandable);
            return view;
        }
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        Cursor row = (Cursor) getItem(position);
        view.setTag(row.getLong(row.getColumnIndexOrThrow("_id")));
        ((TextView) view.findViewById(android.R.id.text1)).setText(row.getString(row.getColumnIndexOrThrow("title")));
        String subtitle = getSubtitle(row);
        TextView subtitleView = view.findViewById(android.R.id.text2);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(this::onRowClick);
        return view;
    }

    /** The second line of a row; none when empty. */
    protected String getSubtitle(Cursor row) {
        return row.getString(row.getColumnIndexOrThrow("subtitle"));
    }

    /** The path of the detail page of the section's objects, such as "/venue". */
    protected abstract String getDetailPath();

    /** Opens the detail page of the object whose serial the row's tag holds. */
    protected void onRowClick(View row) {
        ActionClick action = new ActionClick(getDetailPath());
        action.setParameter("serial", String.valueOf(row.getTag()));
        TextView title = row.findViewById(android.R.id.text1);
        action.setTitle(title.getText().toString());
        EventBusUtil.postAction(action);
    }
}
