/*
 * Binds a cursor of named rows into views made of an optional header above a clickable name, and
 * serves as the list's section indexer. swapCursor scans every row of each new cursor once and
 * records each run of equal initials and the position where it starts. The three indexer methods
 * read those lists. Whether a row shows its header is decided while binding, by comparing the
 * row's header with the previous row's.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of an A to Z list (columns _id, name; and tier, when the rows have tiers): each row shows
 * its name, is tagged with its id (a Long) and calls the click listener. Optional headers: the
 * initial above the first row of each initial (auto header), the tier above the first row of each
 * tier (tier header); the initials are the list's fast-scroll index (scroll alpha index).
 */
public class FavoritesIndexAdapter extends CursorAdapter implements SectionIndexer {

    private final View.OnClickListener onClick;
    private boolean showAutoHeader;
    private boolean showTierHeader;
    private boolean showScrollAlphaIndex;
    /**
     * initials and initialStarts run in parallel: entry i is a section's label and the cursor
     * position where it starts, in cursor order. A letter that returns after another run gets a
     * second section, so the cursor must be sorted by name to get one section per letter.
     */
    private final List<String> initials = new ArrayList<>();
    private final List<Integer> initialStarts = new ArrayList<>();

    public FavoritesIndexAdapter(Context context, View.OnClickListener onClick) {
        super(context, null, 0);
        this.onClick = onClick;
    }

    public void setShowAutoHeader(boolean show) {
        showAutoHeader = show;
    }

    public void setShowTierHeader(boolean show) {
        showTierHeader = show;
    }

    public void setShowScrollAlphaIndex(boolean show) {
        showScrollAlphaIndex = show;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        initials.clear();
        initialStarts.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String initial = initial(cursor);
                // A new section opens only when the initial changes. For example, names Ada, alan,
                // Bob give initials A and B, starting at positions 0 and 2.
                if (initials.isEmpty() || !initials.get(initials.size() - 1).equals(initial)) {
                    initials.add(initial);
                    initialStarts.add(cursor.getPosition());
                }
            } while (cursor.moveToNext());
        }
        // The index is rebuilt before the cursor is handed on, and a null or empty cursor leaves
        // both lists empty.
        return super.swapCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // 16dp in pixels. At density 2 this gives 32px at the sides and 8px above and below the
        // header.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        header.setPadding(padding, padding / 4, padding, padding / 4);
        header.setFocusable(false);
        TextView name = new TextView(context);
        name.setTextSize(16);
        name.setPadding(padding, padding, padding, padding);
        // Only the name view gets the listener, and it is the view bindView tags with the row's
        // id, so the clicked view carries the id.
        name.setOnClickListener(onClick);
        row.addView(header);
        row.addView(name);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout row = (LinearLayout) view;
        TextView header = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // The id is stored as a boxed Long.
        name.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        String title = headerOf(cursor);
        int position = cursor.getPosition();
        // A row starts a group when it is row 0 or the previous row's header differs.
        // moveToPrevious runs only for rows after the first, and the next line puts the cursor
        // back on the row being bound.
        boolean first = position == 0 || (cursor.moveToPrevious() && !TextUtils.equals(headerOf(cursor), title));
        cursor.moveToPosition(position);
        header.setText(title);
        // A null title hides the header, which happens when no header is switched on or the tier
        // value is null. For example, tiers Gold, Gold, Silver show the header on rows 0 and 2.
        header.setVisibility(title != null && first ? View.VISIBLE : View.GONE);
    }

    /** The header the row falls under: its tier, else its initial, as switched on; null for none. */
    private String headerOf(Cursor cursor) {
        int tier = cursor.getColumnIndex("tier");
        // The tier wins when both headers are on and the cursor has a tier column. Without the
        // column, the initial is used if the auto header is on.
        if (showTierHeader && tier >= 0) {
            return cursor.getString(tier);
        }
        return showAutoHeader ? initial(cursor) : null;
    }

    private static String initial(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // A null or empty name falls under "#". Otherwise the first character is upper-cased in
        // the device locale, so "émile" gives "É".
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public Object[] getSections() {
        // With the index off, no sections are offered, though swapCursor still collects the
        // initials.
        return showScrollAlphaIndex ? initials.toArray() : new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // The section number is clamped into range. Starts [0, 2, 5] give 5 for section 7 and 0
        // for section -1, and an empty list gives 0.
        return initialStarts.isEmpty() ? 0 : initialStarts.get(Math.max(0, Math.min(section, initialStarts.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Steps forward while the next section starts at or before the position. With starts [0,
        // 2, 5], position 4 gives section 1 and position 9 gives section 2.
        while (section + 1 < initialStarts.size() && initialStarts.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
