package app.adapter;

import adapters.SessionCursorAdapter;
import app.ui.TypedListFragment;

/**
 * The session rows of a list of session categories: title, times and venue; a tap opens the
 * session.
 */
public class TypedListAdapter extends SessionCursorAdapter {

    public TypedListAdapter(TypedListFragment fragment) {
        super(fragment.requireActivity(), null, null);
        setShowDetails(true);
    }
}
