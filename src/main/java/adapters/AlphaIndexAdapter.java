package adapters;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CursorItemAdapter;

/**
 * Rows sorted by name (columns _id, name) with an A-Z index of their first letters for the list's
 * fast scroll; a tap goes to the listener with the row's id as its tag.
 */
public class AlphaIndexAdapter extends CursorItemAdapter implements SectionIndexer {

    private final List<String> letters = new ArrayList<>();
    private final List<Integer> firstRows = new ArrayList<>();

    public AlphaIndexAdapter(Activity activity, View.OnClickListener onClick) {
        super(activity, null, onClick);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        letters.clear();
        firstRows.clear();
        if (cursor != null && cursor.moveToFirst()) {
            int column = cursor.getColumnIndexOrThrow("name");
            do {
                String name = cursor.getString(column);
                String letter = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                    letters.add(letter);
                    firstRows.add(cursor.getPosition());
                }
            } while (cursor.moveToNext());
        }
        return super.swapCursor(cursor);
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return positionForSection(firstRows, section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionForPosition(firstRows, position);
    }

    /** The first row of a section, given each section's first row (the index's rule, shared with SessionCursorAdapter). */
    static int positionForSection(java.util.List<Integer> firstRows, int section) {
        return firstRows.isEmpty() ? 0 : firstRows.get(Math.max(0, Math.min(section, firstRows.size() - 1)));
    }

    /** The section that holds a row, given each section's first row. */
    static int sectionForPosition(java.util.List<Integer> firstRows, int position) {
        int section = 0;
        while (section + 1 < firstRows.size() && firstRows.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
