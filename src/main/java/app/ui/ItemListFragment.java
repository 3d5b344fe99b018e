package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.SessionModel;

import app.api.RegistrationStateEvent;

import items.ItemAdapter;

import action.SyncObjectItem;

import adapters.SessionCursorAdapter;

import res.DrawableRes;

import sessions.SessionQueries;

import util.QueryLoader;
import org.greenrobot.eventbus.Subscribe;

/**
 * Convenience list base that allows for easier overriding
 * 
 */
public class ItemListFragment  extends  BaseListFragment 
{
	/**
	 * This flag is cleared by reloadData, which makes the next load skip the offset step.
	 */
	protected boolean updatesEnabled = true;

	@Override
	public Drawable getPlaceholderDrawable() 
	{
		return ResourceUtils.DrawableBuilder.with(
				getContext()).drawable(DrawableRes.list_placeholder).build();
	}

	/**
	 * Click listener for the item
	 */
	protected View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			final ListView listView = getListView();
			long serial = SessionCursorAdapter.getSessionId(v);
			// Views without a session id (0 or less) are ignored. The stored position excludes
			// list headers, e.g. row 5 with 2 headers stores 3.
			if (serial > 0 && listView != null)
			{
				scrollPosition = listView.getPositionForView(v);
				scrollPosition -= listView.getHeaderViewsCount();
				new SessionModel(serial).open();
			}
		}
	};

	/**
	 * Manually reload the schedule data
	 */
	@Override
	protected void reloadData() 
	{
		// The next onLoadFinished skips the offset step and turns the flag back on, so exactly one
		// load is affected.
		updatesEnabled = false;
		super.reloadData();
	}
	
	@Override
	public void onLoadFinished(
			Loader<Cursor> loader, Cursor cursor) {
		super.onLoadFinished(loader, cursor);

		if (updatesEnabled)
		{
			int newoffset = SessionModel.getOffset(cursor);
			// Rows from the other adapters are the total count minus the cursor rows. For example,
			// offset 12 with 20 total rows and 17 cursor rows gives setSelection(15).
			int visibleItems = getListView().getAdapter().getCount() - cursorAdapter.getCount();
			
			setSelection(newoffset + visibleItems);
		}
		else
		{
			updatesEnabled = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

	}

	@Override
	protected QueryLoader createDataSource()
	{
		Bundle args = getArguments();
		// The arguments must be present, because they are read here without a null check.
		String[] types = args.getStringArray("type");

		// Map them to the right cursor, set it

		return SessionQueries.createLoader(Controller.getContext(), types);
	}

	/**
	 * Registration entry change
	 * 
	 * @param event
	 *            - event
	 */
	@Subscribe
	public void onRegistrationStateChanged(RegistrationStateEvent event)
	{
		// Rebind all bound views
		cursorAdapter.notifyDataSetChanged();
	}

	/**
	 * On status change
	 * 
	 * @param event
	 */
	@Subscribe
	public void onStatusChange(SyncObjectItem event)
	{
		reloadData();
	}

	@Override
	public void loadItems() 
	{
		// Allow other adapters to preprocess
		
		super.loadItems();
		
		// The hook runs before the session adapter is added to rootAdapter.
		onBeforeBind(rootAdapter);

		// The casts below require the locator to return a SessionCursorAdapter.
		cursorAdapter = ServiceLocator.getInstance().createSessionAdapter(getActivity(), null, itemClickListener);
		
		((SessionCursorAdapter) cursorAdapter).setHighlightEnabled(true);

		((SessionCursorAdapter) cursorAdapter).setShowHeaders(false);
		
		rootAdapter.addAdapter(cursorAdapter);
		
		// Set up the list

		setListShown(false);
		initDataLoader();
	}

	/**
	 * Override to add data to the adapter 
	 * @param adapter
	 */
	protected void onBeforeBind(ItemAdapter adapter)
	{
		
	}
}
