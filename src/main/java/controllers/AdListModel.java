/*
 * Fills a plain ArrayAdapter with ads. Each row shows an ad's toString(), because the adapter uses
 * simple_list_item_1. create() starts loader 31 on the screen's LoaderManager. The loader calls
 * AdRepository.getAds off the main thread, and onLoadFinished replaces the adapter's contents. The
 * empty view is built once in the constructor with the ads-empty text.
 */
package controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.selbero.azimov.model.AdItem;
import com.selbero.azimov.model.AdRepository;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.List;

import app.res2.StringRes;
import navigation.DataSource;
import screens.ListModel;

/**
 * Lists the ad service's ads for the data source's event serial, loaded in the background
 * through the screen's LoaderManager when the screen is created.
 */
public class AdListModel extends ListModel implements LoaderManager.LoaderCallbacks<List<AdItem>> {

    /**
     * Identifies the loader within this LoaderManager; calling initLoader again with 31 returns
     * the loader already made.
     */
    private static final int LOADER_ID = 31;

    private final LoaderManager loaderManager;
    private final DataSource dataSource;
    private final Context context;
    private final ArrayAdapter<AdItem> adapter;
    private final EmptyView emptyView;

    public AdListModel(LoaderManager loaderManager, DataSource dataSource, Fragment fragment) {
        this.loaderManager = loaderManager;
        this.dataSource = dataSource;
        this.context = fragment.requireContext();
        this.adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        this.emptyView = new EmptyView(context);
        EmptyView.Builder.of(emptyView).title(context.getString(StringRes.adsEmpty)).apply();
    }

    @Override
    public void create(Bundle savedInstanceState) {
        // If a loader with this id exists, for example after a rotation, it is reused and its last
        // result is delivered again; otherwise onCreateLoader builds one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @NonNull
    @Override
    public Loader<List<AdItem>> onCreateLoader(int id, Bundle args) {
        // Read once, on the main thread, when the loader is built; a reused loader keeps loading
        // the serial it captured then.
        final String eventSerial = dataSource.getCriteria();
        return new AsyncTaskLoader<List<AdItem>>(context) {
            @Override
            protected void onStartLoading() {
                // Every start triggers a new load, because nothing is cached here.
                forceLoad();
            }

            @Override
            public List<AdItem> loadInBackground() {
                // Runs on a worker thread. getContext() is the loader's application context, not
                // the fragment.
                return AdRepository.getAds(getContext(), eventSerial);
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<AdItem>> loader, List<AdItem> ads) {
        // Cleared first, so a reload replaces the list instead of appending to it.
        adapter.clear();
        adapter.addAll(ads);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<AdItem>> loader) {
        // Drops the rows when the loader's data is no longer valid.
        adapter.clear();
    }
}
