package app.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import location.MapLocation;

import com.google.android.gms.maps.model.LatLngBounds;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Venue;

import app.api.MapTileDownloader;

import util.QueryLoader;
import util.ShelfStyler;
import util.UiThread;

import app.config.AppConfig;
import app.config.Strings;
import bus.BusProvider;
import contract.BackHandler;
import res.ColorRes;
import res.DrawableRes;
import app.res2.ResourceIds;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Displays the venues from a region on a map
 * 
 */
public class VenueListFragment   extends MapFragment2  implements LoaderManager.LoaderCallbacks<Cursor>, BackHandler
{

	/**
	 * Back in the map host: handled as the map screen handles it.
	 */
	@Override
	public boolean onBackPressed()
	{
		return handleBackPressed();
	}

	/**
	 * Refresh Map Event
	 */
	public static class MapRefreshEvent
	{
		/**
		 * The ID of the map that needs to be refreshed
		 */
		public String key;

		/**
		 * Ctor
		 * 
		 * @param key
		 *            - key of the map to refresh
		 */
		public MapRefreshEvent(String key)
		{
			this.key = key;
		}
	}

	private TextView titleView;
	
	/**
	 * Download callbacks hand each title update to UiThread.post rather than setting titleView
	 * directly. Updates for any region other than currentRegion are dropped.
	 */
	protected MapTileDownloader.TileDownloadListener progressListener = new  MapTileDownloader.TileDownloadListener()
	{
		// These are high-water marks. Only a strictly higher percentage changes the title, so
		// repeated or lower values are ignored. A mark starts again from 0 once it reaches 100.
		int lastProgress = 0;
		int lastBuffer = 0;
		
		private void showLoadingTitle(int progress)
		{
			// The title reads as the base title, a dash, the downloading label and the percentage,
			// e.g. "... – <label> (40%)".
			String subtitle = getLaunchParams();

			// With no base title, the title is left as it is.
			if (subtitle != null)
			{
				subtitle += " – " + Strings.getDownloadingLabel() + " (" + progress + "%)";

			    titleView.setText(subtitle);
			}
		}
		
		private void showBufferedTitle(int out)
		{
			String subtitle = getLaunchParams();

			// With no base title, the title is left as it is.
			if (subtitle != null)
			{
				subtitle += " – " + Strings.getProcessingLabel() + " (" + out + "%)";

				titleView.setText(subtitle);
			}
		}
		
		private void showStatusTitle(int queueSize, int inQueue)
		{
			// With nothing queued and nothing in progress, the normal subtitle is rebuilt with a
			// null region. Otherwise only the base title is shown.
			if ((queueSize + inQueue) == 0)
			{
				updateSubtitle(null);
			}
			else
			{
				String subtitle = getLaunchParams();
				titleView.setText(subtitle);
			}
		}

		@Override
		public void onProgress(String region, int percent)
		{
			// A null currentRegion drops every update. For example, after 40 has been shown, a
			// second 40 is not shown again.
			if (currentRegion != null && currentRegion.equals(region) && percent > lastProgress)
			{
				lastProgress = (percent >= 100) ? 0 : percent;

				UiThread.post(() -> { showLoadingTitle(percent); });
			}
		}

		@Override
		public void onUnzipProgress(String region, int percent)
		{
			if (currentRegion != null && currentRegion.equals(region) && percent > lastBuffer)
			{
				lastBuffer = (percent >= 100) ? 0 : percent;

				UiThread.post(() -> { showBufferedTitle(percent); });
			}
		}

		@Override
		public void onQueueChanged(int queueSize, int inQueue)
		{
			// Queue changes are not filtered by region.
			UiThread.post(() -> { showStatusTitle(queueSize, inQueue); });
		}

	};
	/**
	 * Show the region title, marked while the region is still being fetched
	 * 
	 */
	protected void updateSubtitle(String reg)
	{
		// An empty or null base title hides the title view entirely.
		String subtitle = getLaunchParams();
		if (!TextUtils.isEmpty(subtitle))
		{
			// The processing marker is shown when offline maps are on and reg has a pending
			// update, or when tiles for reg are downloading.
			if ((MapRegion.isOfflineMapEnabled() && MapRegion.isUpdatePending(getActivity(),reg)) || MapTileDownloader.isDownloading(reg))
			{
				subtitle += " – " + Strings.getProcessingLabel() + "...";
			}
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(subtitle);
			titleView.setTextColor(ResourceUtils.getColor(Controller.getContext(), ColorRes.map_title_text));
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}
	}
	
	
	// =================== UI Events =====================
	
	/**
	 * Handle pressing the filter button
	 * 
	 */
	private void onFilterClick(View view)
	{
		toggleSlideMenu();
	}
	
	
	/**
	 * Opens the region unless the retrieved result is empty
	 * @param regionId
	 * @param result
	 * @param error
	 * @throws Exception
	 */
	private void onRetrieveResult(final String regionId, MapLocation result, Throwable error) throws Exception
	{

		// Only a non-empty location opens the region. The error argument is not read here.
		if (result != null && !result.isEmpty())
		{
			openItem(regionId);
		}

	}


	/**
	 * Handle filters updated event
	 * 
	 * @param event
	 */
	@Subscribe
	@Override
	public void onVenueFilterUpdated(VenueFilterEvent event)
	{
		super.onVenueFilterUpdated(event);
	}
	
	/**
	 * Start the loader
	 */
	private void startLoader()
	{
		// Loader id 1 must match the id checked in onCreateLoader and onLoadFinished.
		LoaderManager.getInstance(this).restartLoader(1, null, this);
	}



	private void openItem(String reg)
	{
		showRegionById(reg, MapRegion.getCurrentSerial());
	}
	

	/**
	 * Refresh the current map
	 */
	@Override
	public void refreshMap2()
	{
		// The bottom bar is rebuilt before the superclass refresh runs.
		buildBottomBar();

		super.refreshMap2();
	}



	/**
	 * Create the loader
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1)
	{
		// Any id other than 1 gets an empty loader.
		QueryLoader view = QueryLoader.empty(requireContext());
		if (id == 1)
		{
			LatLngBounds cameraBounds = null;
			// The zoom is 10 when there is no map helper. Camera bounds are passed only when the
			// bounds filter is enabled, and null otherwise.
			float zoom = 10.0f;
			if (mapHelper != null)
			{
				zoom = mapHelper.getCameraPosition().zoom;
				if (AppConfig.isBoundsFilterEnabled())
				{
					cameraBounds = mapHelper.getProjection().getVisibleRegion().latLngBounds;
				}
			}

			// This is the same serial that getPrefSuffix returns, so the venue query and the
			// region lookup use one model.
			long serial = MapRegion.getCurrentSerial();

			// Build a cursor for the venue layer
			view = Venue.createMapLoader(getContext(), null, serial, zoom, cameraBounds);
		}
		return view;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}




	/**
	 * Unregister from the event bus
	 */
	@Override
	public void onDestroyView()
	{
	    BusProvider.unregister(this);
	    
	    super.onDestroyView();
	}
	
	

	@Override
	protected long getPrefSuffix()
	{
		return MapRegion.getCurrentSerial();
	}

	/**
	 * Stop listening for tile download progress
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		// This removal pairs with the addListener in g2 and must stay balanced with it.
		MapTileDownloader.getInstance().removeListener(progressListener);
	}

	/**
	 * Listen for tile download progress
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MapTileDownloader.getInstance().addListener(progressListener);
	}
	
	/**
	 * When map is ready
	 */
	@Override
	public void onMapReady()
	{
		super.onMapReady();

		// Order matters here: the bundle is read first, then the bottom bar is built, and the map
		// is refreshed last.
		initFromBundle(null);

		buildBottomBar();
		
		// Refresh the map
		refreshMap2();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Without a root view, nothing is looked up or bound.
		if (getView() == null)
		{
			return;
		}

		titleView = (TextView) getView().findViewById(ResourceIds.map_title);

		final RelativeLayout shelf = (RelativeLayout) getView().findViewById(ResourceIds.map_shelf);	
		ShelfStyler.apply(shelf);
		
				
		Drawable fg = ResourceUtils.DrawableBuilder.fromResource(DrawableRes.filter_arrow).build();
		ResourceUtils.tint(getContext(),fg, ColorRes.map_title_text);
		
		ImageView arrowView = (ImageView) getView().findViewById(ResourceIds.filter_arrow);
		arrowView.setImageDrawable(fg);

		
		TextView clickFilter = (TextView) getView().findViewById(ResourceIds.filter_button);

		clickFilter.setTextColor(ResourceUtils.getColor(getContext(), ColorRes.map_filter_text));
		
		String filterName = Strings.getFilterLabel();
		// An empty filter label keeps the text from the layout.
		if (!TextUtils.isEmpty(filterName))
		{
			clickFilter.setText(filterName);
		}

		
		int typeFilterCount =  MapRegion.getFilterTypeCount();
		
		// Filtering needs at least two types. With 0 or 1 types the filter button is hidden, and
		// the whole shelf is hidden too when the config asks for it.
		boolean canFilter = typeFilterCount > 1;
		
		if (!canFilter)
		{
			clickFilter.setVisibility(View.GONE);
			
			if (AppConfig.isShelfHiddenWithoutFilters())
			{
				shelf.setVisibility(View.GONE);
			}
		}

		clickFilter.setOnClickListener(this::onFilterClick);
	}

	/**
	 * Loads the current region and starts the loader
	 */
	@Override
	protected void refreshMap()
	{
		// The region id is captured before the asynchronous lookup, so the callback opens the
		// region that was current when the refresh started.
		final String regionId = MapRegion.getRegionId();

		updateSubtitle(regionId);

		subscriptions.add(regionSource.getRegion(getPrefSuffix()).subscribeOn(Schedulers.io()).observeOn(
				AndroidSchedulers.mainThread()).subscribe(
				(result, error) -> {onRetrieveResult(regionId, result, error);}));

		startLoader();
	}

	/**
	 * Update the location information
	 * 
	 * @param location
	 *            - the location to show
	 */
	@Override
	protected void onLocationUpdate(final MapLocation location)
	{
		String filter = null;

		// A null title or subtitle counts as empty. The dash is added only when both parts are
		// present, e.g. "Hall A" and "Level 2" give "Hall A – Level 2". One part alone is shown by
		// itself, and two empty parts hide the title.
		String venueTitle = (location.getTitle() != null) ? location.getTitle()
				: "";
		String venueSubTitle = (location.getSubtitle() != null) ? location.getSubtitle()
				: "";

		// If valid, add
		if (!venueTitle.isEmpty() && !venueSubTitle.isEmpty())
		{
			venueTitle += " – ";
		}

		venueTitle += venueSubTitle;

		filter = venueTitle;

		if (!TextUtils.isEmpty(filter))
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(filter);
			titleView.setTextColor(ResourceUtils.getColor(Controller.getContext(), ColorRes.map_title_text));
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * On configuration changed
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The bottom bar is rebuilt for the new configuration.
		buildBottomBar();
	}

	/**
	 * Handle a refresh map event. If the event key is the currently displayed
	 * region, then the region is rebuilt
	 * 
	 * @param e
	 *            - event
	 */
	@Subscribe
	public void onMapRefresh(MapRefreshEvent e)
	{
		// A null key, or a key for a region that is not displayed, is ignored.
		if (e.key != null)
		{
			if (e.key.equals(MapRegion.getRegionId()))
			{
				// Clearing currentRegion makes the progress listener drop updates until it is set
				// again.
				currentRegion = null;
				refreshMap();
			}
		}
	}
	
	/**
	 * Does this need to use an event bus
	 */
	@Override
	public boolean usesEventBus()
	{
		return true;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		// Only loader 1 supplies venue ids.
		if (loader.getId()  == 1)
		{
			loadIdsFromCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{

	}
}
