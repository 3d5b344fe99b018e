/*
 * Shows the user's profile as a grid of tiles from the ServiceLocator tile provider, with a bottom
 * bar that can hold a logout button. Login state is cached in loggedIn and checked again in
 * onStart, so a change made while the screen was stopped rebuilds the bar. Event bus handlers for
 * login, logout, profile and attendee-database events rebuild the bar and reload the tiles. Badge
 * and unread-message events only redraw the existing tiles. Tile loads are posted to the recycler
 * view, so onViewCreated must have run first.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.BottomBarItem;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.BottomBarView;

import app.api.AccountManager;
import services.DirectMessageManager;

import util.EventBusUtil;
import util.UiThread;
import util.ViewUtils;

import app.screenview.ScreenViewTracker;
import app.screenview.UserProfileScreen;

import decorations.GridSpacingDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import badges.BadgeUpdateEvent;

import navigation.NavigationState;

import app.config.AppConfig;

import app.res2.StringRes;
import app.res2.ResourceIds;
import app.res2.LayoutRes;
import res.MenuRes;

import adapters.MyProfileTileAdapter;

import screens.ListItem;

import ui.DialogFactory;

public class MyProfileFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private MyProfileTileAdapter tileAdapter;

    private BottomBarView bottomBar;

    /**
     * Must be true, along with being logged out and the popup not yet shown, for refreshBottomBar
     * to open the login flow. A logout resets it to false.
     */
    private boolean showLoginPopup = false;

    /**
     * Holds the login state from the last check; onStart compares it with the current state to
     * detect changes.
     */
    private boolean loggedIn = false;

    private void refreshBottomBar() {

        if (bottomBar != null) {
            // Clearing first keeps repeated refreshes from adding duplicate items.
            bottomBar.clear();
        }

        if (AccountManager.getInstance().isLoggedIn()) {

            // The logout item appears only when logged in and enabled in AppConfig; its action
            // asks for confirmation instead of logging out at once.
            if (AppConfig.isShowMyProfileLogoutButton()) {
                String logoutText = getString(StringRes.logout);

                new BottomBarItem.Builder(logoutText, null)
                        .setAction(this::confirmLogout)
                        .attachTo(bottomBar)
                        .show();
            }

            if (bottomBar != null) {
                // The bar is made visible only when logged in; otherwise its visibility is left as
                // it was.
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

        AppPreferences prefs = AppPreferences.getInstance();

        if (!loggedIn && !prefs.getBoolean("PREF_LOGIN_POPUP_SHOWED", false) && showLoginPopup) {

            // The preference is written before the flow opens, so the popup is shown at most once
            // across launches.
            prefs.putBoolean("PREF_LOGIN_POPUP_SHOWED", true);
            showLoginFlow();
        }
    }

    private void scheduleRefresh() {
        // The load is deferred to the recycler view's message queue. recyclerView must already be
        // set by onViewCreated.
        recyclerView.post(this::loadProfileTiles);

    }

    /** Asks to confirm the logout; the confirm logs out, and the logout event refreshes the screen. */
    private void confirmLogout() {
        DialogFactory.showLogoutDialog(true, getActivity(), true);
    }

    /**
     * Loads the tiles
     */
    private void loadProfileTiles() {
        List<ListItem> items = ServiceLocator.getInstance().getTileProvider().getTiles();
        // The adapter's items are replaced with the provider's full current list.
        tileAdapter.setItems(items);
    }

    private void showLoginFlow() {

        // Every outcome of the login flow, whether dismissal, error or result, rebuilds the bottom
        // bar and then reloads the tiles.
        AccountManager.getInstance().showLogin(getActivity(), new AccountManager.LoginListener() {

            private void refresh() {
                refreshBottomBar();
                scheduleRefresh();
            }

            @Override
            public void onDismissed() {
                refresh();
            }

            @Override
            public void onError() {
                refresh();
            }

            @Override
            public void onLoginResult(boolean isLoggedIn) {
                // Login state is read from AccountManager, not from the isLoggedIn argument. Both
                // branches do the same refresh.
                if (AccountManager.getInstance().isLoggedIn()) {
                    refreshBottomBar();
                    scheduleRefresh();
                } else {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Caching the state here means the onStart that follows finds no change and does not
        // rebuild the bar again.
        loggedIn = AccountManager.getInstance().isLoggedIn();
        refreshBottomBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the items from being duplicated when the menu is created again.
        menu.clear();
        inflater.inflate(MenuRes.myProfile, menu);

        if (!AppConfig.isMyProfileShowSettingsInTopBar()) {
            menu.removeItem(ResourceIds.settings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentMyProfile, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (ResourceIds.settings == item.getItemId()) {
            // Settings is opened by path, and the selection is reported as handled.
            EventBusUtil.navigate(NavigationState.fromPath("/settings"));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        postProfileEvent();
    }

    @Override
    public void onStart() {
        super.onStart();

        boolean newLoggedInState = AccountManager.getInstance().isLoggedIn();

        // The bar is rebuilt only when the login state changed while stopped, but the tiles are
        // reloaded on every start.
        if (newLoggedInState != loggedIn) {
            loggedIn = newLoggedInState;
            refreshBottomBar();
        }

        // refresh the tiles
        scheduleRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomBar = ViewUtils.find(view, ResourceIds.bottomBar);

        if (bottomBar != null) {
            bottomBar.initialize();
            // The bar starts empty; refreshBottomBar fills it later.
            bottomBar.clear();
        }

        // find the column span
        int tilesPerRow = ResourceUtils.getInt("my_profile_tile_column_span", 2);
        // Columns and spacing come from app resources, with defaults of 2 columns and 4 dp of
        // padding.
        int tilePadding = ResourceUtils.getInt("my_profile_tile_padding", 4);

        // create the adapter
        tileAdapter = new MyProfileTileAdapter(getActivity(), tilesPerRow);

        // create the layout manager
        GridLayoutManager gridLayoutManager_ = new GridLayoutManager(Controller.getAppContext(), tilesPerRow);
        // The adapter's span lookup decides how many of the tilesPerRow columns each tile takes.
        gridLayoutManager_.setSpanSizeLookup(tileAdapter.getSpanSizeLookup());

        // setup the recycler view
        recyclerView = view.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager_);
        recyclerView.addItemDecoration(new GridSpacingDecoration(tilesPerRow, UiThread.dpToPx(tilePadding), true));
        recyclerView.setAdapter(tileAdapter);
    }

    @Subscribe
    public void onAttendeeBadgeActivated(AccountManager.AttendeeBadgeEvent event) {
        scheduleRefresh();
    }

    @Subscribe
    public void onAttendeeLogin(AccountManager.AttendeeLoginEvent event) {

        loggedIn = AccountManager.getInstance().isLoggedIn();
        refreshBottomBar();

        scheduleRefresh();
    }

    @Subscribe
    public void onAttendeeLogout(AccountManager.AttendeeLogoutEvent event) {

        // After a logout, refreshBottomBar will not open the login popup.
        showLoginPopup = false;

        loggedIn = AccountManager.getInstance().isLoggedIn();
        refreshBottomBar();
        scheduleRefresh();
    }

    @Subscribe
    public void onAttendeeProfileUpdated(AccountManager.AttendeeProfileUpdatedEvent event) {

        refreshBottomBar();
        scheduleRefresh();
    }

    @Subscribe
    public void onBadgeUpdate(BadgeUpdateEvent event) {
        // Badge counts only redraw the current tiles; nothing is reloaded from the provider.
        notifyAdapterChanged();
    }

    @Subscribe
    public void onNewDirectMessageReceived(DirectMessageManager.NewDirectMessageEvent event) {
        // Only unread messages trigger a redraw.
        if (event.unread) {
            notifyAdapterChanged();
        }
    }

    @Subscribe
    public void onOnAttendeeDbReady(AccountManager.AttendeeDbReadyEvent event) {
        scheduleRefresh();
    }


    private void notifyAdapterChanged() {
        if (tileAdapter != null) {
            tileAdapter.notifyDataSetChanged();
        }
    }

    protected void postProfileEvent() {
        if (getNavigationState() != null && getContext() != null) {
            ScreenViewTracker.track(new UserProfileScreen(getNavigationState()));
        }
    }


}
