/*
 * Extends the session search adapter with optional group headers, a highlight on running sessions,
 * and fast-scroll sections. Each group key comes from one cursor row: either the first ten
 * characters of time_start, or the uppercase first letter of the title. getView adds a header
 * above the first row of each run of equal keys. getSections walks every item and records each
 * place where the key changes, and the position and section lookups then read those recorded first
 * rows.
 */
package adapters;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SessionSearchAdapter;
import com.selbero.azimov.model.SessionQuery;

/**
 * Session rows (columns _id, title, subtitle, time_start, time_stop) of a list: without a section
 * header, the rows only; with headers, a header over each day (or each first letter, with the alpha
 * header); highlighted, the sessions that run now stand out; with the scroll indexer, fast scroll
 * jumps between those headers.
 */
public class SessionCursorAdapter extends SessionSearchAdapter implements SectionIndexer {

    /**
     * Set by setHeader. headerRows counts one header row when this is true.
     */
    private boolean hasHeader;
    private boolean showHeaders;
    private boolean alphaHeaders;
    private boolean highlight;
    private boolean scrollIndexer;
    /**
     * groups and firstRows are parallel lists: groups holds each section's label and firstRows
     * holds the position where that section starts. Both are rebuilt on each getSections call.
     */
    private final List<String> groups = new ArrayList<>();
    private final List<Integer> firstRows = new ArrayList<>();

    public SessionCursorAdapter(Activity activity, Cursor cursor, View.OnClickListener listener) {
        super(activity, cursor, listener);
    }

    @Override
    public void setHeader(String header) {
        hasHeader = header != null;
        super.setHeader(header);
    }

    public void setShowHeaders(boolean showHeaders) {
        this.showHeaders = showHeaders;
        notifyDataSetChanged();
    }

    public void setAlphaHeaderEnabled(boolean alphaHeaders) {
        this.alphaHeaders = alphaHeaders;
        notifyDataSetChanged();
    }

    /** Whether the list's fast scroll finds the rows by their headers (days or letters). */
    public void setScrollIndexerEnabled(Boolean enabled) {
        // A null value counts as disabled.
        scrollIndexer = enabled != null && enabled;
    }

    @Override
    public Object[] getSections() {
        groups.clear();
        firstRows.clear();
        // When the indexer is disabled, the loop does not run and there are no sections.
        for (int position = 0; scrollIndexer && position < getCount(); position++) {
            Object item = getItem(position);
            // Positions whose item is not a Cursor are skipped.
            if (item instanceof Cursor) {
                String group = group((Cursor) item);
                // A key is compared only with the previous section's key, so a key that comes back
                // later opens a new section. For example, keys A, A, B, A give sections A, B, A
                // with first rows 0, 2 and 3.
                if (groups.isEmpty() || !groups.get(groups.size() - 1).equals(group)) {
                    groups.add(group);
                    firstRows.add(position);
                }
            }
        }
        return groups.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return AlphaIndexAdapter.positionForSection(firstRows, section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return AlphaIndexAdapter.sectionForPosition(firstRows, position);
    }

    public void setHighlightEnabled(boolean highlight) {
        this.highlight = highlight;
        notifyDataSetChanged();
    }

    /** Without a section header, the rows only. */
    @Override
    protected int headerRows() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null means super always builds a fresh row and is never handed a header wrapper
        // that this method returned earlier.
        View row = super.getView(position, null, parent);
        // Header rows are returned as they are, with no highlight and no group header.
        if (position < headerRows()) {
            return row;
        }
        Cursor cursor = (Cursor) getItem(position);
        if (highlight) {
            String now = SessionQuery.now();
            // The times are compared as strings, and a session counts as running when start <= now
            // < stop. A missing start reads as an empty string and never blocks the match, but a
            // missing stop reads as an empty string that no value is less than, so such a row is
            // never highlighted.
            boolean running = now.compareTo(text(cursor, "time_start")) >= 0 && now.compareTo(text(cursor, "time_stop")) < 0;
            row.setBackgroundColor(running ? Color.argb(40, 255, 193, 7) : Color.TRANSPARENT);
        }
        if (!showHeaders) {
            return row;
        }
        String group = group(cursor);
        // Moves the cursor back one row to read the previous row's key. The row is first when
        // there is no previous row or when the previous key differs. After this line the cursor
        // stays on that earlier row.
        boolean first = !cursor.moveToPrevious() || cursor.getPosition() < 0 || !group.equals(group(cursor));
        if (!first) {
            return row;
        }
        LinearLayout withHeader = new LinearLayout(parent.getContext());
        withHeader.setOrientation(LinearLayout.VERTICAL);
        // The header uses the platform's preference category layout, which is cast to a TextView.
        TextView header = (TextView) View.inflate(parent.getContext(), android.R.layout.preference_category, null);
        header.setText(group);
        withHeader.addView(header);
        withHeader.addView(row);
        // The wrapper copies the row's tag, so code that reads the tag of the returned view still
        // finds the row's tag.
        withHeader.setTag(row.getTag());
        return withHeader;
    }

    /** The header a row falls under: its day, or the first letter of its title. */
    private String group(Cursor cursor) {
        if (alphaHeaders) {
            String title = text(cursor, "title");
            // An empty title falls under "#".
            return title.isEmpty() ? "#" : title.substring(0, 1).toUpperCase();
        }
        String start = text(cursor, "time_start");
        // Values shorter than ten characters, including an empty one, serve as the key as they
        // are.
        return start.length() >= 10 ? start.substring(0, 10) : start;
    }

    private static String text(Cursor cursor, String column) {
        // A missing column throws IllegalArgumentException, and a null value reads as an empty
        // string.
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
