package com.selbero.azimov;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.DataObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.R;
import app.detail.DetailScreen;
import app.navigation.NavigationComponent;
import app.ui.VenueFilterFragment;
import drawer.DrawerEvent;
import events.ShowDialogEvent;
import menu.NavigationMenu;
import navigation.ActionClick;
import navigation.NavigationEvent;
import navigation.Routes;
import navigation.UriNavigator;
import request.FragmentRequest;
import res.ThemeInitializer;
import toast.Toaster;
import types.ObjectType;
import tracking.ActivityTracker;
import util.Logger;
import util.UiThread;

/**
 * The main screen. A side drawer holds the event's navigation menu; each navigation (from the
 * launch, the menu, or posted on the event bus) opens the screen its path is registered for.
 * On a tablet the first pane (master) keeps the screen picked in the menu and the second pane
 * (slave) shows what is opened from it; on a phone screens stack in the one pane.
 */
public class DualPanelActivity extends AppCompatActivity {

    /** The detail page of each kind of object. */
    private static final java.util.Map<ObjectType, String> DETAIL_PATHS = java.util.Map.of(
            ObjectType.EVENT, "/event", ObjectType.INDEX, "/index", ObjectType.VENUE, "/venue", ObjectType.ATTENDEE, "/attendee");


    private static final String TAG_MASTER = "master";
    private static final String TAG_SLAVE = "slave";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationMenu navigationMenu;
    private boolean dualPanelMode;
    private ThemeInitializer themer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themer = new ThemeInitializer(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dual_panel);
        themer.applyThemers();

        Routes.registerAll();
        ServiceLocator.getInstance().get(DetailScreen.class).registerRoutes();

        dualPanelMode = UiThread.isTablet();
        findViewById(R.id.slavePane).setVisibility(dualPanelMode ? View.VISIBLE : View.GONE);

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // the map's filter panel: opened by the map (a DrawerEvent on the bus), not by a swipe elsewhere
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        navigationMenu = ServiceLocator.getInstance()
                .get(NavigationComponent.class)
                .createNavigationMenu(this);
        ViewGroup drawer = findViewById(R.id.navigationDrawer);
        drawer.addView(navigationMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        navigationMenu.setOnItemSelectedListener(uri -> open(new ActionClick(uri), true));

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });

        ActivityTracker.register(this);
        if (savedInstanceState == null) {
            openLaunchNavigation(getIntent());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openLaunchNavigation(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.unregister(this);
        navigationMenu.setOnMenuChangedListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * @return <code>true</code> when two panes are shown side by side
     */
    public boolean isDualPanelMode() {
        return dualPanelMode;
    }

    /**
     * A navigation posted on the bus: a screen opened from the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionClick(ActionClick action) {
        if ("/session".equals(action.getPath()) && action.getTargetUuid() != null) {
            // a session's live-polls relation (a row of /polls posts the session with the relation's
            // target id): the polls kept under that id
            action = new ActionClick("/live_polls?details_session_id=" + action.getTargetUuid());
        }
        open(action, false);
    }

    /**
     * An object of the event data posted on the bus (a list's row tapped): opens its detail page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModel(DataObject model) {
        String path = DETAIL_PATHS.get(ObjectType.getFromModelType(model.getType()));
        if (path != null) {
            ActionClick action = new ActionClick(path);
            action.setParameter("serial", String.valueOf(model.getId()));
            open(action, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationEvent(NavigationEvent event) {
        open(event.getAction(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDialog(ShowDialogEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(event.getTag()) != null) {
            return;
        }
        event.getDialog().show(fragmentManager, event.getTag());
    }

    /**
     * Opens, closes or toggles a side drawer; the end drawer holds the map's venue filter, put in
     * at its first use. A close may lock the drawer shut or free it for swipes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerEvent(DrawerEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (event.gravity == GravityCompat.END && fragmentManager.findFragmentById(R.id.filterDrawer) == null) {
            if (fragmentManager.isStateSaved()) {
                return;
            }
            fragmentManager.beginTransaction().replace(R.id.filterDrawer, new VenueFilterFragment()).commitNow();
        }
        if (event.action == DrawerEvent.Action.toggle && !drawerLayout.isDrawerOpen(event.gravity)) {
            drawerLayout.openDrawer(event.gravity);
        } else {
            drawerLayout.closeDrawer(event.gravity);
        }
        if (event.action == DrawerEvent.Action.close) {
            drawerLayout.setDrawerLockMode(event.locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, event.gravity);
        }
    }

    /**
     * A fragment posted on the bus: a dialog fragment is shown as a dialog, any other fragment as
     * a screen opened from the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentRequest(FragmentRequest request) {
        Fragment fragment = request.getFragment();
        if (fragment instanceof DialogFragment) {
            onShowDialog(new ShowDialogEvent((DialogFragment) fragment, request.getTag()));
        } else {
            show(fragment, request.getTag(), false, null);
        }
    }

    /**
     * Opens the navigation the start screen passed on; without one, or with a link that only the
     * router knows ("/first-screen" after a magic-link login, an event link), the first screen of
     * the menu once the menu has it.
     */
    private void openLaunchNavigation(Intent intent) {
        Uri navigation = intent.getParcelableExtra("navigation");
        if (navigation != null && (new ActionClick(navigation).hasRoute() || UiThread.isRemoteUrl(navigation.toString()))) {
            open(new ActionClick(navigation), true);
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_MASTER) == null) {
            openFirstScreen();
            if (getSupportFragmentManager().findFragmentByTag(TAG_MASTER) == null) {
                // the menu is still loading: open its first screen when it comes
                navigationMenu.setOnMenuChangedListener(this::openFirstScreen);
            }
        }
    }

    private void openFirstScreen() {
        Uri firstScreen = navigationMenu.getFirstItem();
        if (firstScreen != null && getSupportFragmentManager().findFragmentByTag(TAG_MASTER) == null) {
            navigationMenu.setOnMenuChangedListener(null);
            open(new ActionClick(firstScreen), true);
        }
    }

    /**
     * Shows the screen of a navigation.
     *
     * @param topLevel <code>true</code> for a screen picked in the menu or at launch: it replaces
     *                 everything shown; otherwise the screen opens from the current one
     */
    private void open(ActionClick action, boolean topLevel) {
        if (Routes.opensOnItsOwn(action.getPath())) {
            new UriNavigator.Builder().build().navigate(this, action.getUri());
            return;
        }
        Fragment fragment = action.createFragment();
        if (fragment == null) {
            drawerLayout.closeDrawer(GravityCompat.START);
            openOutside(action);
            return;
        }
        show(fragment, action.getPath(), topLevel, action.getTitle());
    }

    /**
     * Puts a screen in its pane.
     *
     * @param topLevel <code>true</code> for a screen picked in the menu or at launch: it replaces
     *                 everything shown; otherwise the screen opens from the current one
     */
    private void show(Fragment fragment, String name, boolean topLevel, String title) {
        drawerLayout.closeDrawer(GravityCompat.START);
        drawerLayout.closeDrawer(GravityCompat.END);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            Logger.w("DualPanelActivity", "Not opened after the state was saved: " + name);
            return;
        }
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        boolean hasMaster = fragmentManager.findFragmentByTag(TAG_MASTER) != null;
        if (topLevel || !hasMaster) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment slave = fragmentManager.findFragmentByTag(TAG_SLAVE);
            if (slave != null) {
                fragmentManager.beginTransaction().remove(slave).commit();
            }
            arguments.putString("side", "master");
            fragment.setArguments(arguments);
            fragmentManager.beginTransaction()
                    .replace(R.id.masterPane, fragment, TAG_MASTER)
                    .commit();
        } else if (dualPanelMode) {
            arguments.putString("side", "slave");
            fragment.setArguments(arguments);
            fragmentManager.beginTransaction()
                    .replace(R.id.slavePane, fragment, TAG_SLAVE)
                    .addToBackStack(name)
                    .commit();
        } else {
            fragment.setArguments(arguments);
            fragmentManager.beginTransaction()
                    .replace(R.id.masterPane, fragment, TAG_MASTER)
                    .addToBackStack(name)
                    .commit();
        }
        if (title != null) {
            themer.applyTitle(title);
        } else if (topLevel || !hasMaster) {
            themer.applyTitle(getString(R.string.app_name));
        }
    }

    /**
     * A link that no screen of the app shows opens in the app that handles it, if any.
     */
    private void openOutside(ActionClick action) {
        Uri uri = action.toUri();
        if (UiThread.isRemoteUrl(uri.toString())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            } catch (ActivityNotFoundException e) {
                Logger.w("DualPanelActivity", "No app opens " + uri, e);
            }
        }
        Logger.w("DualPanelActivity", "No screen for " + action);
        Toaster.getInstance().text(R.string.screen_unavailable).show();
    }

    private void onBack() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
