/*
 * Searches several kinds of content at once and shows each kind as its own section inside one
 * ItemAdapter. setupAdapter adds sections according to AppConfig switches: sessions with one
 * section per category, indexed entities with one per type, venues, and attendees. startQuery then
 * restarts one loader per section, and the loader id encodes the section: 100+i for sessions, 200
 * for venues, 300+i for entities and 400 for attendees. createSearchLoader builds each query from
 * that id, while onLoadFinished and onLoaderReset decode the same id to find the adapter, set its
 * header and cursor, and track the result count. startQuery depends on the sessionIds and
 * entityTypes arrays that setupAdapter fills, and search text arrives over the bus only while the
 * fragment is started.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.loader.app.LoaderManager;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.AttendeeModel;
import com.selbero.azimov.model.EntityModel;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.model.SessionModel;

import app.adapters.AttendeeSearchAdapter;
import app.adapters.CursorSectionAdapter;
import app.adapters.EntitySearchAdapter;
import app.adapters.SessionSearchAdapter;
import app.adapters.VenueSearchAdapter;
import analytics.AnalyticsComponent;
import app.api.AccountManager;
import app.api.RegistrationStateEvent;
import bus.BusProvider;
import items.ItemAdapter;
import app.config.AppConfig;
import app.config.AppStrings;
import org.greenrobot.eventbus.Subscribe;
import app.index.IndexTypeSelector;
import app.search.SearchResultEvent;
import app.util.SearchCursorLoader;

import java.util.ArrayList;
import java.util.List;
import androidx.loader.content.Loader;

/**
 * Fragment listing search results in sections
 *
 * Loader ids: sessions 100-199, venues 200, entities from 300, attendees 400.
 */
public class SearchResultsFragment extends SearchableListFragment {

    // entity types, one section per type
    protected String[] entityTypes;

    // entity adapters
    protected List<EntitySearchAdapter> entityAdapters;

    // the venue adapter instance
    protected VenueSearchAdapter venueAdapter = null;
    /**
     * Section labels kept in step with sessionAdapters; index i belongs to loader 100+i.
     */
    private String[] sessionIds;
    private List<SessionSearchAdapter> sessionAdapters = null;
    /**
     * Stays null unless the attendee section was enabled when setupAdapter ran.
     */
    private AttendeeSearchAdapter attendeeAdapter;

    // parent id - used when searching sessions and entities
    private Long parentId = -1L;

    /**
     * parentId is stored both in the field and in the arguments; onCreate reads it back from the
     * arguments, so the value survives when the framework recreates the fragment.
     */
    public static SearchResultsFragment newInstance(final long parentId) {
        SearchResultsFragment frag = new SearchResultsFragment();
        frag.parentId = parentId;
        Bundle args = new Bundle();
        args.putLong("parentId", parentId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Falls back to -1 when the argument is missing.
        if (getArguments() != null) {
            this.parentId = getArguments().getLong("parentId", -1L);
        }
        super.onCreate(savedInstanceState);
    }

    private void addAttendeeAdapter(ItemAdapter adapter) {
        this.attendeeAdapter = new AttendeeSearchAdapter(getActivity());
        adapter.addAdapter(this.attendeeAdapter);
    }

    /**
     * Adds a list of session adapters for search
     *
     * @param adapter the item adapter to add to
     */
    private void addSessionAdapters(final ItemAdapter adapter) {
        // Category labels are used only when the config shows event categories; otherwise a single
        // default section is used.
        if (AppConfig.isSearchShowEventCategory()) {
            this.sessionIds = SessionModel.getCategories(getActivity());
        } else {
            this.sessionIds = null;
        }

        // Example: no categories yields sessionIds = {sessions label}, so one adapter is created
        // and loader 100 is used.
        if (this.sessionIds == null || this.sessionIds.length == 0) {
            // if none found, use default
            this.sessionIds = new String[] {AppStrings.getSessionsLabel()};
        }

        this.sessionAdapters = new ArrayList<>(sessionIds.length);

        for (int i = 0; i < sessionIds.length; i++) {
            // Each section gets its own adapter from the ServiceLocator, with onSessionClick as
            // its click handler, set to search mode with details shown and expansion turned off.
            SessionSearchAdapter sessionAdapter = ServiceLocator.getInstance().createSessionAdapter(getActivity(), null, SearchResultsFragment::onSessionClick);
            sessionAdapter.setSearchMode(true);
            sessionAdapter.setShowDetails(true);
            sessionAdapter.setExpandable(false);

            // add to lists
            sessionAdapters.add(sessionAdapter);
            adapter.addAdapter(sessionAdapter);
        }
    }

    /**
     * Returns true if attendees can be a part of search sections
     *
     * @return true if the attendee section is enabled
     */
    private boolean isAttendeeSectionEnabled() {
        // Two gates apply: the config switch and the account's permission to search attendees.
        if (!AppConfig.isAttendeeSearchEnabled()) {
            return false;
        }

        AccountManager acc = AccountManager.getInstance();
        return acc.canSearchAttendees();
    }

    /**
     * The session id is read back from the clicked row view, and that session is opened.
     */
    private static void onSessionClick(final View v) {
        long id = SessionSearchAdapter.getSessionId(v);
        new SessionModel(id).open();
    }

    /**
     * Sets up the adapter from configuration
     */
    @Override
    protected void setupAdapter(final ItemAdapter adapter) {
        // The order of these calls sets the order of the sections on screen: sessions, entities,
        // venues, then attendees.
        if (AppConfig.isEventSearchEnabled()) {
            // session adapters
            this.addSessionAdapters(adapter);
        }

        if (AppConfig.isIndexSearchEnabled()) {
            this.addEntityAdapters(adapter);
        }

        if (AppConfig.isVenueSearchEnabled()) {
            // add adapter
            this.addVenueAdapter(adapter);
        }

        if (isAttendeeSectionEnabled()) {
            this.addAttendeeAdapter(adapter);
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive while isAdded() is false, or with a null cursor, are dropped. The
        // adapters keep their previous cursor.
        if (!isAdded() || data == null) {
            // if detached or null, abort
            return;
        }

        // The id 400 test comes before the >= 300 test, so the attendee loader is not read as
        // entity index 100.
        int id = loader.getId();
        if (id >= 100 && id < 200) {
            // Example: loader 102 maps to session index 2, whose header uses sessionIds[2].
            int sessionIndex = id - 100;

            // The header is set from the result count and section label, and loading is cleared
            // before the new cursor is swapped in.
            this.sessionAdapters.get(sessionIndex).setHeader(this.getResultsHeader(data.getCount(), this.sessionIds[sessionIndex]));
            this.sessionAdapters.get(sessionIndex).setLoading(false);
            this.sessionAdapters.get(sessionIndex).changeCursor(data);

            // track event
            this.trackSearchResult("session", data.getCount());
        } else if (id == 200) {
            // track venue search result
            this.venueAdapter.setHeader(this.getResultsHeader(data.getCount(), AppStrings.getVenuesLabel()));
            this.venueAdapter.setLoading(false);
            this.venueAdapter.changeCursor(data);

            // track event
            this.trackSearchResult("venue", data.getCount());
        } else if (id == 400) {
            // attendee cursor
            this.attendeeAdapter.setHeader(this.getResultsHeader(data.getCount(), AppStrings.getAttendeesLabel()));
            this.attendeeAdapter.setLoading(false);
            this.attendeeAdapter.changeCursor(data);

            this.trackSearchResult("attendee", data.getCount());

        } else if (id >= 300) {
            // pass to adapter
            int index = id - 300;
            // Example: loader 301 maps to entity index 1, labelled entityTypes[1]; show-all is
            // turned off before the header and cursor are set.
            this.entityAdapters.get(index).setShowAll(false);
            this.entityAdapters.get(index).setHeader(this.getResultsHeader(data.getCount(), this.entityTypes[index]));
            this.entityAdapters.get(index).setLoading(false);
            this.entityAdapters.get(index).changeCursor(data);

            // track event
            this.trackSearchResult("entity", data.getCount());
        }
    }

    @Override
    protected void startQuery(Bundle args) {
        // session adapters
        if (AppConfig.isEventSearchEnabled()) {
            // One loader per session section, each with the same args; the count follows
            // sessionIds, which addSessionAdapters filled.
            for (int i = 0; i < this.sessionIds.length; i++) {
                LoaderManager.getInstance(this).restartLoader(100 + i, args, this);
            }
        }

        if (AppConfig.isVenueSearchEnabled()) {
            LoaderManager.getInstance(this).restartLoader(200, args, this);
        }

        if (AppConfig.isIndexSearchEnabled()) {
            // search entity
            for (int i = 0; i < this.entityTypes.length; i++) {
                LoaderManager.getInstance(this).restartLoader(300 + i, args, this);
            }
        }

        // The adapter check covers the case where attendee search became available after
        // setupAdapter ran without creating the attendee section.
        if (isAttendeeSectionEnabled() && this.attendeeAdapter != null) {
            LoaderManager.getInstance(this).restartLoader(400, args, this);
        }
    }

    @Override
    protected SearchCursorLoader createSearchLoader(final int id, final String query) {
        // A null or empty query gives an empty loader for every id instead of running a search.
        if (query == null || TextUtils.isEmpty(query)) {
            return SearchCursorLoader.empty(this.getContext());
        }

        if (id >= 100 && id < 200) {
            String sessionId = null;

            // The category label is passed only when categories are shown; otherwise a null
            // category is passed.
            if (AppConfig.isSearchShowEventCategory()) {
                sessionId = this.sessionIds[id - 100];
            }

            return SearchQueries.searchSessions(this.getActivity(), query, this.parentId, sessionId, null);
        } else if (id == 200) {
            // Venues are searched with two empty strings and the query text.
            return SearchQueries.searchVenues(this.getActivity(), "", "", query);
        } else if (id == 400) {
            return AttendeeModel.search(this.getContext(), query, null);
        } else if (id >= 300) {
            String entityType = null;

            if (AppConfig.isSearchShowEventTypeCategory()) {
                entityType = this.entityTypes[id - 300];
            }

            String [] excludedIndexDisplayTypes = null;

            // if we are not logged in, exclude
            if (!AccountManager.getInstance().isLoggedIn()) {
                // Logged-out users get the configured list of excluded display types.
                excludedIndexDisplayTypes = AppConfig.getExcludedIndexDisplayTypesNonLoggedIn();
            }

            // build
            IndexTypeSelector builder = new IndexTypeSelector();

            // A single type from the selector replaces the exclusion list chosen above, including
            // the logged-out one, and is passed in that same argument slot.
            if (builder.hasSingleType()) {
                // NOTE: if there is singular type specified, use it
                excludedIndexDisplayTypes = new String[] {
                        builder.getSingleType()
                };
            }

            // search entity
            return SearchQueries.searchEntities(this.getActivity(), query, this.parentId, entityType, excludedIndexDisplayTypes, null);
        }

        // Ids outside the ranges above, such as those below 100, get no loader.
        return null;
    }

    /**
     * Adds entity adapters
     *
     * @param adapter the item adapter to add to
     */
    protected void addEntityAdapters(final ItemAdapter adapter) {
        // Entity types mirror the session categories: types are read only when the config shows
        // them, with a single index-label section as the fallback.
        if (AppConfig.isSearchShowEventTypeCategory()) {
            // get all entity types
            this.entityTypes = EntityModel.getTypes();
        } else {
            this.entityTypes = null;
        }

        if (this.entityTypes == null || this.entityTypes.length == 0) {
            // if none found, use default
            this.entityTypes = new String[] {AppStrings.getIndexLabel()};
        }

        // allocate adapter
        this.entityAdapters = new ArrayList<>(this.entityTypes.length);

        for (int i = 0; i < entityTypes.length; i++) {
            // create adapter
            EntitySearchAdapter entityAdapter = new EntitySearchAdapter(getActivity(), true);
            // Entity sections are created with expansion turned off, like the session and venue
            // sections.
            entityAdapter.setExpandable(false);

            // save
            this.entityAdapters.add(entityAdapter);
            adapter.addAdapter(entityAdapter);
        }
    }

    /**
     * Adds venue adapter
     *
     * @param adapter the item adapter to add to
     */
    protected void addVenueAdapter(final ItemAdapter adapter) {
        // create adapter
        this.venueAdapter = new VenueSearchAdapter(this);
        this.venueAdapter.setExpandable(false);

        // add to list
        adapter.addAdapter(this.venueAdapter);
    }

    /**
     * Track search result counts
     *
     * @param group the result group
     * @param count the number of results
     */
    protected void trackSearchResult(final String group, int count) {
        // Tracking happens only when the query is strictly longer than the minimum. Example: with
        // a minimum of 2, "ab" is not tracked, while "abc" is.
        if (this.currentQuery.length() > this.getMinQueryLength()) {
            // start event tracking
            ServiceLocator.getInstance().get(AnalyticsComponent.class).getTracker().track(new SearchResultEvent(
                    this.currentQuery,
                    group,
                    count), SearchResultsFragment::passThrough);
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means search-text and registration
        // events are handled only while the fragment is started.
        super.onStart();

        // register for messages
        BusProvider.register(this);
    }

    @Override
    public void onStop() {
        // unregister messages
        BusProvider.unregister(this);

        // pass
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onRegistrationStateChanged(RegistrationStateEvent e) {
        // Only redraws the existing session rows on a registration change; no loader is restarted.
        if(sessionAdapters != null && !sessionAdapters.isEmpty()) {
            for (BaseAdapter adapter : this.sessionAdapters) adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSearchTextAvailable(final SearchableListFragment.SearchQuery e) {
        // Search text posted on the bus goes through the same onQueryChanged path as typed input.
        this.onQueryChanged(e);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Uses the same id ranges as onLoadFinished and detaches the matching section's cursor.
        final int id = arg0.getId();

        if (id >= 100 && id < 200) {
            // session adapters
            final CursorSectionAdapter adp = this.sessionAdapters.get(id - 100);

            if (adp != null) {
                adp.changeCursor(null);
            }
        } else if (id == 200 && this.venueAdapter != null) {
            // venue adapter
            this.venueAdapter.changeCursor(null);
        } else if (id == 400 && this.attendeeAdapter != null) {
            this.attendeeAdapter.changeCursor(null);
        } else if (id >= 300) {
            int index = id - 300;
            // an entity adapter
            final CursorSectionAdapter adp = this.entityAdapters.get(index);

            if (adp != null) {
                adp.changeCursor(null);
            }
        }
    }

    /**
     * Returns the minimum search query length
     *
     * @return integer
     */
    @Override
    protected int getMinQueryLength() {
        // The minimum comes from AppConfig and also limits which result counts trackSearchResult
        // records.
        return AppConfig.getSearchMinChar();
    }

    /**
     * Returns the event unchanged
     * @param event an event
     * @return an event
     */
    private static SearchResultEvent passThrough(final SearchResultEvent event) {
        // Used as the tracker callback in trackSearchResult; it hands back the same event
        // unchanged.
        return event;
    }
}
