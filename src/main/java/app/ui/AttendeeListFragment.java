/*
 * Lists attendees: the loader filters them with a shared where clause, narrowed to the content
 * types passed in the arguments when there are any. setupItemClick checks attendee access and then
 * either builds the adapter and starts loading, or shows the no-access state. A row click is
 * published on the event bus as an Attendee event, and a status change of a sync object reloads
 * the list.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.model.Attendee;

import adapters.AttendeeAdapter;

import app.api.AccountManager;

import app.config.AppStrings;

import org.greenrobot.eventbus.Subscribe;

import data.AttendeeQueries;

import action.SyncObjectItem;

import util.EventBusUtil;
import util.QueryLoader;

public class AttendeeListFragment extends BaseListFragment {

    @Override
    protected QueryLoader createListLoader() {
        // Both loader kinds use the same where clause; only the typed one also gets the array from
        // the "type" argument.
        String where = AttendeeQueries.getWhereClause();
        Bundle args = getArguments();
        // Any argument bundle selects the typed loader, even one with no "type" entry, in which
        // case types is null and is passed on as is.
        if (args != null) {
            String[] types = args.getStringArray("type");
            return Attendee.createTypedLoader(getHostActivity(), where, types);
        }
        return Attendee.createLoader(getHostActivity(), where);
    }

    @Override
    public CharSequence getTitle() {
        return AppStrings.getAttendeesTitle();
    }

    /**
     * The status of a sync object has changed; reload the data.
     */
    @Subscribe
    public void onStatusChange(SyncObjectItem obj) {
        reload();
    }

    @Override
    public void setupItemClick() {
        super.setupItemClick();

        AccountManager instance = AccountManager.getInstance();
        // Without attendee access no adapter is built and nothing is loaded; the empty state stays
        // visible with the no-access message.
        if (instance.hasAttendeeAccess()) {
            listAdapter = new AttendeeAdapter(getHostActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag holds the attendee id as a Long; ids of zero or less are
                    // ignored, so those rows do nothing when clicked.
                    long id = (Long) v.getTag();
                    if (id > 0) {
                        AttendeeListFragment.this.selectedPosition = AttendeeListFragment.this.getListView().getPositionForView(v);
                        // getPositionForView counts header rows, so they are subtracted to get the
                        // adapter position: with one header, a view at list position 3 gives
                        // selectedPosition 2.
                        AttendeeListFragment.this.selectedPosition = AttendeeListFragment.this.selectedPosition - AttendeeListFragment.this.getListView().getHeaderViewsCount();
                        Attendee event = new Attendee(id);
                        // The selection is posted as an event rather than acted on here, so
                        // subscribers decide what to open.
                        EventBusUtil.post(event);
                    }
                }
            });

            listContainer.setAdapter((AttendeeAdapter) listAdapter);
            setEmptyStateVisible(false);
            loadData();

        } else {

            setEmptyStateVisible(true);

            showNoAccess();
        }
    }
}
