/*
 * Venue list whose loader query takes its types and maximum degree from the arguments, leaving out
 * the type of an active discover intent. reload builds a FavoritesIndexAdapter whose row clicks
 * remember the position and post a VenueSelectedEvent, and then starts the loader. Sync status
 * events restart that loader.
 */
package app.ui;

import android.view.View;

import action.SyncObjectItem;

import adapter.FavoritesIndexAdapter;

import app.config.AppConfig;

import com.selbero.azimov.model.VenueSelectedEvent;

import data.VenueLoaders;

import discover.DiscoverIntent;

import java.util.ArrayList;

import util.EventBusUtil;
import util.QueryLoader;
import org.greenrobot.eventbus.Subscribe;

public class VenueListFragment2 extends BaseListFragment {

    @Override
    public CharSequence getTitle() {
        return "";
    }

    private int getMaxDegree() {
        return getArguments().getInt("max_degree");
    }

    @Override
    protected QueryLoader createVenueLoader() {
        String[] types = getArguments().getStringArray("type");

        DiscoverIntent discoverIntent = new DiscoverIntent();
        if (discoverIntent.isActive()) {
            // Removes only the discover intent's type; e.g. types "bar" and "cafe" with active
            // type "cafe" leave only "bar".
            ArrayList<String> allowedTypes = new ArrayList<String>();
            for (String type : types) {
                if (!type.equals(discoverIntent.getType())) {
                    allowedTypes.add(type);
                }
            }
            types = allowedTypes.toArray(new String[allowedTypes.size()]);
        }

        int maxDegree = getMaxDegree();
        return VenueLoaders.create(getActivity(), types, maxDegree);
    }

    @Override
    public void reload() {
        super.reload();

        listAdapter = new FavoritesIndexAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = (long) v.getTag();
                // Rows tagged 0 or below are ignored. For other rows the stored position excludes
                // list headers, e.g. position 5 with 1 header is stored as 4.
                if (id > 0) {
                    selectedPosition = getListView().getPositionForView(v);
                    selectedPosition -= getListView().getHeaderViewsCount();
                    EventBusUtil.post(new VenueSelectedEvent(id));
                }
            }
        });

        FavoritesIndexAdapter adapter = (FavoritesIndexAdapter) this.listAdapter;
        adapter.setShowAutoHeader(AppConfig.isFavoritesIndexShowAutoHeader());
        // Tier headers need both the config flag and a max degree above 2.
        adapter.setShowTierHeader(AppConfig.isFavoritesIndexShowTierHeader() && getMaxDegree() > 2);
        adapter.setShowScrollAlphaIndex(AppConfig.isFavoritesIndexShowScrollAlphaIndex());

        listContainer.setAdapter(listAdapter);
        // The list is hidden while initLoader starts loading.
        setListShown(false);

        initLoader();
    }

    @Subscribe
    public void onStatusChange(SyncObjectItem syncObjectItem) {
        restartLoader();
    }
}
