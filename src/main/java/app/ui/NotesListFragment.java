package app.ui;

import android.os.Bundle;
import android.view.View;

import app.res2.StringRes;

/**
 * The page of a My Schedule "note" tab. The app keeps no notes (nothing in it writes one), so it
 * shows that there are none.
 */
public class NotesListFragment extends EmptyTextFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            getArguments().putString("ARG_EMPTY_TEXT", getString(StringRes.no_notes));
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
