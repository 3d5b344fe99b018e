/*
 * Schedule timeline that merges two sources into one date-sorted list with day headers: session
 * rows from cursor loader 10, and meeting rows from a MeetingLoader. Each source keeps its current
 * rows in its own vector inside itemsByType. On reload it snapshots the old rows, refills the
 * vector, and hands the new and old lists to a background task that calls replaceAndSort. That
 * method swaps the rows, rebuilds the headers, sorts, and posts updateAdapter, which copies items
 * into visibleItems, the list the adapter shows. onCreate fills itemsByType before any load, and
 * onDestroy sets it to null.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import adapters.ScheduleAdapter;
import adapters.SessionCursorAdapter;

import app.api.BackgroundExecutor;

import app.res2.LayoutRes;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.Meeting;

import contracts.TimelineItem;

import org.greenrobot.eventbus.Subscribe;

import helpers.MeetingLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import loaders.ScheduleCursorLoader;

import model.DayHeaderItem;
import model.FavoriteChangeEvent;
import model.GetDiscoverUseCase;
import model.MeetingChangeEvent;
import model.MeetingItem;

import util.TimeZones;

public class ScheduleListFragment extends AdListFragment2 implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Holds every row, including day headers; it is changed on background threads inside the
     * synchronized replaceAndSort.
     */
    private final List<TimelineItem> items = new Vector<>();
    /**
     * Backing list of the adapter, filled only by updateAdapter, which runs on the list view's
     * thread.
     */
    private List<TimelineItem> visibleItems = new ArrayList<>();
    /**
     * One vector per row type (GetDiscoverUseCase, MeetingItem and DayHeaderItem), created in
     * onCreate.
     */
    private Map<Class, Vector<TimelineItem>> itemsByType = new HashMap<>();
    /**
     * Guards loadFavoritesFromSource, while cursorLock guards loadMeetingsFromCursor, so each
     * source refills its own vector one call at a time.
     */
    private final Object syncLock = new Object();
    private final Object cursorLock = new Object();
    private MeetingLoader refresher;
    private SessionCursorAdapter provider;
    private ArrayAdapter<TimelineItem> adapter;

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        if (id == 10) {
            final Bundle arguments = getArguments();
            if (arguments != null) {
                String[] type = arguments.getStringArray("type");
                // A missing "type" array becomes an empty array.
                if (type == null) {
                    type = new String[0];
                }
                return ScheduleCursorLoader.create(getActivity(), type);
            }
        }

        // Without arguments, or for any id other than 10, no loader is created.
        return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        if (loader.getId() == 10) {
            this.loadMeetingsFromCursor(data);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    private void refreshItems(List iues, List oldIues) {
        replaceAndSort(iues, oldIues);
    }

    private void refreshAfterSync(List iues, List oldIues) {
        for (TimelineItem i : (List<TimelineItem>) iues) {
            i.getDate();
        }

        replaceAndSort(iues, oldIues);
    }

    // Items without a date sort first.
    private static int compareByDate(TimelineItem o1, TimelineItem o2) {
        Date d1 = o1.getDate();
        Date d2 = o2.getDate();
        // This is a reference comparison: the same Date object, or two nulls, compare equal. A
        // null date against a real one gives -1, and the reverse gives 1.
        if (d1 == d2) {
            return 0;
        }

        if (d1 == null) {
            return -1;
        }

        return (d2 == null) ? 1 : d1.compareTo(d2);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.refresher.load(LoaderManager.getInstance(this));
        if (this.adapter == null) {
            this.adapter = new ScheduleAdapter(this.getActivity(), LayoutRes.schedule_list_item, this.visibleItems);
            // Automatic notification is off, so the adapter refreshes only when updateAdapter
            // calls notifyDataSetChanged.
            this.adapter.setNotifyOnChange(false);
        }
        this.adListView.setAdapter(this.adapter);
        this.adListView.setSourceType(this.getSourceType());
        this.adListView.loadAd();
        // The meeting load above and this cursor load run independently, and whichever finishes
        // first is merged first.
        this.startLoader();
    }

    private void startLoader() {
        LoaderManager.getInstance(this).restartLoader(10, null, this);
    }

    private void sortAndRefresh() {
        this.addDayHeaders();
        // Headers are added before sorting, so they take their positions by the same date
        // comparison as the other rows.
        this.items.sort(ScheduleListFragment::compareByDate);
        final RelativeLayout v = this.adListView;
        if (v != null) {
            // The update is posted to the view's thread because this method runs on a background
            // executor; when there is no view, nothing is posted.
            v.post(this::updateAdapter);
        }

    }

    private void updateAdapter() {
        this.visibleItems.clear();
        this.visibleItems.addAll(this.items);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removing the old snapshot before adding the new one replaces one source's rows without
     * touching the other source's rows.
     */
    synchronized void replaceAndSort(List<TimelineItem> newItems, List<TimelineItem> oldItems) {
        this.items.removeAll(oldItems);
        this.items.addAll(newItems);
        this.sortAndRefresh();
    }

    // Rebuilds one header item per calendar day in the event's time zone.
    private void addDayHeaders() {
        final Map<Class, Vector<TimelineItem>> byType = this.itemsByType;
        // After onDestroy the map is null, and header rebuilding is skipped.
        if (byType == null) {
            return;
        }
        final Vector<TimelineItem> dayHeaders = byType.get(DayHeaderItem.class);
        // Old headers are removed first, so they are not counted as dated rows when the new set is
        // built.
        for (final TimelineItem d : dayHeaders) {
            this.items.remove(d);
        }
        dayHeaders.clear();
        final Set<Date> dates = new HashSet<Date>();
        final Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZones.getEventTimeZone());
        for (int i = 0; i < this.items.size(); ++i) {
            final Date d2 = this.items.get(i).getDate();
            if (d2 == null) {
                continue;
            }
            cal.setTime(d2);
            // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so each
            // date is truncated to midnight in the event time zone. Rows at 09:00 and 14:00 on one
            // day and 10:00 on the next give two distinct midnights and therefore two headers.
            cal.set(11, 0);
            cal.set(12, 0);
            cal.set(13, 0);
            cal.set(14, 0);
            final Date time;
            final Date day = time = cal.getTime();
            // The set admits each midnight once, so each day gets a single header.
            if (dates.add(time)) {
                dayHeaders.add(new DayHeaderItem(day));
            }
        }
        this.items.addAll(dayHeaders);
    }

    private void loadMeetingsFromCursor(final Cursor data) {
        // A cursor that is missing, closed or already past its last row yields nothing, and the
        // previous session rows are kept.
        if (data == null || data.isClosed() || data.isAfterLast()) {
            return;
        }
        synchronized (this.cursorLock) {
            final List<TimelineItem> it = this.itemsByType.get(GetDiscoverUseCase.class);
            final List<TimelineItem> oldIue = new ArrayList<>(it);
            it.clear();
            // moveToNext reads from the cursor's current position to the end.
            while (data.moveToNext()) {
                it.add(new GetDiscoverUseCase(data, this.provider));
            }
            final List<TimelineItem> newIue = new ArrayList<>(it);
            // Copies are passed so that the background merge does not share the vector that the
            // next load clears.
            BackgroundExecutor.getInstance().execute(() -> this.refreshItems(newIue, oldIue));
        }
    }

    private void loadFavoritesFromSource() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        synchronized (this.syncLock) {
            final Vector<TimelineItem> vector = this.itemsByType.get(MeetingItem.class);
            final List<TimelineItem> oldIuf = new ArrayList<>(vector);
            vector.clear();
            final Iterator<Meeting> iterator = this.refresher.iterator();
            while (iterator.hasNext()) {
                vector.add(ServiceLocator.getInstance().createMeetingItem(iterator.next(), activity));
            }
            final List<TimelineItem> newIuf = new ArrayList<>(vector);
            // When both snapshots are empty nothing has changed, so no merge is scheduled.
            if (!oldIuf.isEmpty() || !newIuf.isEmpty()) {
                BackgroundExecutor.getInstance().execute(() -> this.refreshAfterSync(newIuf, oldIuf));
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.itemsByType.put(GetDiscoverUseCase.class, new Vector<>());
        this.itemsByType.put(MeetingItem.class, new Vector<>());
        this.itemsByType.put(DayHeaderItem.class, new Vector<>());
        this.refresher = new MeetingLoader();
        // Each finished meeting load rebuilds the meeting rows through loadFavoritesFromSource.
        this.refresher.setOnLoadedListener(this::loadFavoritesFromSource);
        this.provider = ServiceLocator.getInstance().createSessionAdapter(this.getActivity(), null, null);
    }

    @Override
    public void onDestroy() {
        this.refresher = null;
        this.items.clear();
        this.itemsByType = null;
        // The adapter is set to null so that a later updateAdapter skips notifying it.
        this.adapter = null;
        super.onDestroy();
    }

    @Subscribe
    public void onFavoriteChange(final FavoriteChangeEvent event) {
        // A favorite change restarts the session cursor loader, while onMeetingChange below
        // reloads the meetings instead.
        this.startLoader();
    }

    @Subscribe
    public void onMeetingChange(final MeetingChangeEvent event) {
        this.refresher.load(LoaderManager.getInstance(this));
    }
}
