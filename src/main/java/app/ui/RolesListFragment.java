/*
 * Shows the user's roles from the database in a vertical list, or an empty view when there are
 * none, and offers an add-role menu action. onViewCreated binds the views and adapter. Each
 * onResume calls loadRoles, which queries on the IO scheduler and hands the result to showRoles on
 * the main thread. Subscriptions are collected and cleared in onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.view.emptyview.EmptyView;

import app.api.AccountManager;

import app.res2.LayoutRes;
import res.MenuRes;
import app.res2.ResourceIds;

import util.Logger;

import app.screens.AddRoleScreen;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.subscriptions.DiscoverIntent;

import repository.DatabaseRepository;
import auth.UserRole;

import app.db.DatabaseProvider;

import app.adapters.RolesAdapter;

import panes.PaneType;

import java.util.List;

public class RolesListFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private RolesAdapter adapter;
	private EmptyView emptyView;
	/**
	 * Collects the subscription from each load so onDestroyView can clear them together.
	 */
	private final DiscoverIntent subscriptions = new DiscoverIntent();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clears items already in the menu so the roles menu is not added on top of them.
		menu.clear();
		inflater.inflate(MenuRes.ROLES_MENU, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.FRAGMENT_ROLES, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		boolean result;
		// Only the add-role item is handled here, and it reports the event as consumed; other
		// items go to the superclass.
		if(ResourceIds.ADD_ROLE_ITEM==id) {
			AccountManager.getInstance().navigate(getContext(), new AddRoleScreen()); result = true;
		}else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

    @Override
    public PaneType getPaneType() {
        return PaneType.MASTER;
    }

    @Override
	public void onDestroyView()
	{
		super.onDestroyView();
		subscriptions.clear();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, not just once, so the list is refreshed each time the fragment
		// returns to the foreground.
		loadRoles();
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(ResourceIds.ROLES_LIST);
		emptyView = view.findViewById(ResourceIds.EMPTY_VIEW);
		adapter = new RolesAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(Controller.getAppContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
	}

	// Queries the roles in the background and shows them on the main thread.
	public void loadRoles(){
		// Each call adds a new subscription. showRoles uses the views from onViewCreated, so it
		// must run only after they are bound.
		subscriptions.add(new DatabaseRepository(DatabaseProvider.getInstance().getDatabase())
				.query().getRoles()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showRoles, RolesListFragment::logError));
	}

	private void showRoles(List<UserRole> roles){
		// An empty result hides the list and shows the empty view. The adapter gets the list in
		// both branches.
		if(roles.isEmpty()){
			emptyView.setState(0);
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
		adapter.setItems(roles);
	}

	/**
	 * Errors are only logged, so the views keep their previous state.
	 */
	private static void logError(Throwable error) throws Exception {
		Logger.log("RolesList_Fragment", error.getMessage());
	}
}
