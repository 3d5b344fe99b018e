package app.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import res.PluralsRes;
import app.res2.StringRes;

import items.ItemAdapter;

import util.DataLoader;

/**
 * A list fragment which offers the ability to support a search query
 * which can be issued externally
 */
public abstract class SearchableListFragment extends BaseListFragment {

    /**
     * Current query passed over to fragment
     */
    protected String currentQuery = null;

    /**
     * Trigger load of data based on the new search text
     * @param event which describes the search which we wish to start
     */
    protected void onQueryChanged(SearchQuery event) {
        // get query object
        String text = event.text;

        // check if it has changed
        if (!text.equals(currentQuery)) {
            // for comparison later
            currentQuery = text;

            // perform programmatic search
            performSearch(text);
        }
    }

    /**
     * Description of search query change
     */
    public static class SearchQuery {
        /**
         * onQueryChanged compares this text with the last query using equals, so the same text
         * posted twice does not start a new search. The first query always runs because
         * currentQuery starts as null.
         */
        public String text;

        public SearchQuery(String text) {
            this.text = text;

        }
    }

    /**
     * Perform a programmatic search for a given query
     * @param query to search for.
     */
    public void performSearch(String query) {
        // if the query is shorter than the minimum length then drop it
        if (query.trim().length() < getMinQueryLength()) {
            // Queries whose trimmed length is under the minimum are sent as a null query. For
            // example, with a minimum of 3, " ab " trims to 2 characters and becomes null, so
            // createSearchLoader must accept a null query. Only the length test uses the trimmed
            // text; a long enough query is passed on untrimmed.
            query = null;
        }

        // construct bundle
        Bundle args = new Bundle();

        // set the query
        args.putString("com.selbero.azimov.fragments.Se.LOADER_ARG_TEXT", query);

        // start loading data
        startQuery(args);
    }

    /**
     * Get the minimum query length before running a search
     * @return min query length
     */
    protected abstract int getMinQueryLength();


    /**
     * Construct the search loader
     * @param id of loader
     * @param query to use to search with (maybe null)
     * @return constructed loader
     */
    protected abstract DataLoader createSearchLoader(int id, String query);

    /**
     * Build the search results
     * @param loader to build for
     * @param cursor to get data from
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader,
                            Cursor cursor) {
    }

    /**
     * Build the loader and query
     * @param id of loader
     * @param args passed through to the loader
     * @return cursor loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // provide query term to loader for search
        String query = args.getString("com.selbero.azimov.fragments.Se.LOADER_ARG_TEXT");

        // construct the loader for the given query
        return createSearchLoader(id, query);
    }

    /**
     * Start the query
     * @param args for loading with query term in
     */
    protected abstract void startQuery(Bundle args);

    /**
     * Wraps up the display for the result header
     * @param size of query
     * @param query passed to loader
     * @return header to display
     */
    protected String getResultsHeader(int size, String query) {
        // construct the header
        String header = getResources().getQuantityString(PluralsRes.search_results, size, size) +
                getString(StringRes.results_for) + query;

        // ensure upper case
        return header.toUpperCase();
    }

    /**
     * Create a custom list implementation
     */
    @Override
    protected void setupList() {
        // construct base item adapter
        ItemAdapter mSearchAdapter = new ItemAdapter();

        // get delegate
        setupAdapter(mSearchAdapter);

        // set the adapter
        getListView().setAdapter(mSearchAdapter);

        // disable fast scrolling
        getListView().setFastScrollEnabled(false);

        // show empty text
        setEmptyText(getString(StringRes.search_empty));
        setListShown(true);
    }

    /**
     * Setup the adapter with its views
     * @param mSearchAdapter adapter
     */
    protected abstract void setupAdapter(ItemAdapter mSearchAdapter);
}
