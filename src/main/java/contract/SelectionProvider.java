package contract;

import android.database.Cursor;

import androidx.loader.content.Loader;

import java.util.Collection;

/**
 * Picks of values, kept until saved, and the values to pick from.
 */
public interface SelectionProvider {

    Collection<SelectionItem> getSelections();

    void add(SelectionItem item);

    void remove(SelectionItem item);

    /** Stores the picks; may take a while, so it runs off the main thread. */
    void save();

    /** The values whose name holds the text, as rows with _id and name. */
    Loader<Cursor> createLoader(String match);

    void addListener(SelectionListener listener);

    void removeListener(SelectionListener listener);
}
