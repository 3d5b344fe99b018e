package contract;

import java.util.Collection;

/**
 * Told of the picks after each change.
 */
public interface SelectionListener {

    void onResultsChanged(Collection<SelectionItem> result);
}
