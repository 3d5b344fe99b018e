/*
 * Base for lists whose rows, when clicked, post a SessionModel holding the row id to the event
 * bus; the shared click listener also records the clicked row's position in loaderId.
 */
package app.ui;

import android.view.View;

import com.selbero.azimov.model.SessionModel;

import app.adapter.ListRowAdapter;
import util.EventBusUtil;

/**
 * Supports displaying a selectable list of data.
 */
public abstract class SelectableListFragment extends BaseSelectableFragment {

    protected void onItemClicked(long sessionId) {
        EventBusUtil.post(
                new SessionModel(sessionId));
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Rows whose id is 0 or less are ignored.
            long id = ListRowAdapter.getRowId(v);
            if (id > 0) {
                if (getListView() != null) {
                    // Remember the clicked position, not counting header views
                    loaderId = getListView().getPositionForView(v);
                    // getPositionForView counts header rows, so they are subtracted: position 3
                    // with one header gives 2. With no list view, loaderId is left as it was but
                    // the click is still posted.
                    loaderId -= getListView().getHeaderViewsCount();
                }
                onItemClicked(id);
            }

        }
    };
}
