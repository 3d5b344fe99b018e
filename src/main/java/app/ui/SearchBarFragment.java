package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import util.UiThread;

import bus.BusProvider;

import navigation.ActionClick;

import app.config.AppConfig;

import app.res2.ResourceIds;
import app.res2.LayoutRes;

/**
 * Fragment to display a search bar
 * 
 */
public class SearchBarFragment extends Fragment
{

	/**
	 * This key is written by newInstance and read back with the other arguments.
	 */
	public static String EXTRA_SEARCH_HINT = "com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_HINT";

	/**
	 * Factory to build a new fragment with the given search hint
	 * 
	 * @param hint
	 * @return
	 */
	public static SearchBarFragment newInstance(String hint)
	{
		SearchBarFragment f = new SearchBarFragment();

		Bundle b = new Bundle();

		// put arguments
		b.putString(EXTRA_SEARCH_HINT, hint);

		f.setArguments(b);

		return f;
	}

	// Hint
	private String hint = "";
	
	// Should search be ran on text change
	private boolean searchOnTextChange = true;

	// Delay between inputs and search queries
	private final long debounceMillis = (long) (AppConfig.getSearchDelay() * 1000f);

	// Handler to delay search
	@SuppressLint("HandlerLeak")
	private final Handler searchHandler = new Handler(Looper.myLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Queued queries are dropped once the activity is gone or finishing. Only message 0
			// carries a query.
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing())
			{
				if (msg.what == 0)
				{
					String query = (String) msg.obj;
					// Notify listeners
					BusProvider.post(new SearchableListFragment.SearchQuery(query));
				}
			}
		}
	};

	// Search field
	public EditText searchField;

	// Navigation
	private ActionClick navigationLink;

	// Stored query
	private String queryText = "";

	// Focus
	private boolean focusRequested;

	
	
	/**
	 * Schedule a search
	 */
	private void scheduleSearch()
	{
		// This is the debounce. Any pending message 0 is removed first, so of several edits made
		// within the delay only the last text is posted.
		String query = searchField.getText().toString();

		// Fires a search event
		searchHandler.removeMessages(0);
		Message message = Message.obtain(searchHandler, 0, query);
		searchHandler.sendMessageDelayed(message, debounceMillis);
	}

	/*
	 * EVENTS ======================
	 */
	private boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		// The search action always hides the keyboard and is consumed. When search runs on text
		// change, the query has already been scheduled, so it is not scheduled again.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			// Hide keyboard
			UiThread.hideKeyboard(getActivity(), getView());

			// Force a search
			if (!searchOnTextChange)
			{
				scheduleSearch();
			}

			return true;
		}
		return false;
	}

	private void onClearClicked(View view)
	{
		// An already-empty field runs getParentFragmentManager().U0(). Otherwise the text is cleared, and with the
		// watcher attached that schedules an empty search.
		if (searchField != null
				&& searchField.getText().toString().equals(""))
		{
			getParentFragmentManager().popBackStack();
		}
		else
		{
			searchField.setText("");
		}
	}

	/**
	 * Show the last search query
	 */
	private void restoreQuery()
	{
		ActionClick nav = getNavigation();

		// The stored text wins. The navigation query is used only when the stored text is empty.
		if (TextUtils.isEmpty(queryText) && nav != null)
		{
			queryText = nav.getQuery();
		}

		// Restore the query text; calls the text changed event
		searchField.setText(queryText);

		// Force a search
		scheduleSearch();
	}

	// =============================
	// == Android overrides
	// =============================
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		searchField = (EditText) getView().findViewById(ResourceIds.search_field);
		searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		searchField.setHint(hint);
		searchField.requestFocus();

		//Text Change
		if (searchOnTextChange)
		{
			searchField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Clearing the field still schedules a search, but queryText keeps its last
					// non-empty value.
					if (s.length() == 0) {
						searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					} else {
						searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						queryText = s.toString();
					}

					scheduleSearch();
				}

				@Override
				public void afterTextChanged(Editable s) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
			});
		}

		searchField.setOnEditorActionListener(this::onEditorAction);

		ImageButton clearButton = (ImageButton) getView().findViewById(ResourceIds.search_clear);
		clearButton.setOnClickListener(this::onClearClicked);

		restoreQuery();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// A missing key keeps the default: search on text change stays true and the hint stays "".
		if (args != null && args.containsKey("com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_ON_TEXT_CHANGE"))
		{
			searchOnTextChange = args.getBoolean("com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_ON_TEXT_CHANGE");
		}
		
		if (args != null && args.containsKey(EXTRA_SEARCH_HINT))
		{
			hint = args.getString(EXTRA_SEARCH_HINT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.search_bar, container, false);
	}

	/**
	 * Hide the keyboard and drop pending searches
	 */
	@Override
	public void onPause()
	{
		UiThread.hideKeyboard(getActivity(), getView());

		// Removed scheduled messages
		searchHandler.removeMessages(0);

		super.onPause();
	}

	/**
	 * Request focus and show the keyboard once
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// The focus and the keyboard are requested only on the first g2.
		if (!focusRequested)
		{
			focusRequested = true;
			searchField.requestFocus();
			UiThread.showKeyboard(getActivity(), searchField);
		}
	}

	/**
	 * Navigation link from the arguments, created once
	 */
	protected ActionClick getNavigation()
	{
		// The link is built once from the "navigation" Uri. If that argument is absent, it stays
		// null and the lookup is repeated on every call.
		if (navigationLink == null)
		{
			Bundle args = getArguments();
			if (args != null)
			{
				Uri family = args.getParcelable("navigation");
				if (family != null)
				{
					navigationLink = new ActionClick(
							family);
				}
			}
		}

		return navigationLink;
	}

}
