/*
 * Host screen that puts one child fragment, by default a VenueListFragment with the host's
 * arguments, into a container it builds in code. It forwards back presses and permission results
 * to that child. On first creation it may set the current map region serial from the action before
 * adding the child; after recreation it looks the existing child up in the container instead.
 * While resumed it tracks a maps screen view and stays registered on the event hub. The optional
 * toolbar item posts a navigation to either the category screen or the plain venue list.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import navigation.ActionClick;

import app.config.AppConfig;
import app.config.AppStrings;
import app.screenview.MapsScreen;
import app.screenview.ScreenViewTracker;

import bus.EventHub;

import com.selbero.azimov.model.MapRegion;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.VenueCategory;

import contract.BackHandler;

import navigation.NavigationEvent;

import res.Colors;
import res.Drawables;
import app.res2.ResourceIds;

public class VenueHostFragment extends BaseFragment {

    /**
     * Set in onViewCreated and null until then, which onBackPressed and the permission routing
     * both allow for.
     */
    private Fragment contentFragment;

    @Override
    public boolean onBackPressed() {
        // Casts the child to BackHandler, so any fragment returned by createContentFragment must
        // implement it.
        return contentFragment != null && ((BackHandler) contentFragment).onBackPressed();
    }

    private boolean onReloadClicked(MenuItem item) {
        reload();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (AppConfig.isShowMapVenueList()) {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), Drawables.ic_venue_list);
            ResourceUtils.tint(getContext(), drawable, Colors.toolbar_icon);
            // Added only when the venue list action is enabled; the icon is tinted to the toolbar
            // icon colour, and text shows beside it only when configured.
            MenuItem item = menu.add(Menu.NONE, ResourceIds.menu_venue_list, 10, AppStrings.getVenueListLabel())
                    .setIcon(drawable)
                    .setOnMenuItemClickListener(i -> VenueHostFragment.this.onReloadClicked(i));
            if (AppConfig.isActionbarShowVenueListText()) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // route back to sub-fragment
        if (contentFragment != null) {
            contentFragment.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setId(ResourceIds.venue_host_root);

        // The container gets a fixed id so replace() can target it and, after recreation,
        // findFragmentById can find the restored child.
        FrameLayout content = new androidx.fragment.app.FragmentContainerView(requireContext());
        content.setId(ResourceIds.venue_host_container);
        root.addView(content);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventHub.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        postVenueEvent();
        // The screen view is tracked before subscribing. The onPause() method unregisters it again.
        EventHub.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentManager fm = getChildFragmentManager();

        // create new child fragment
        if (savedInstanceState == null) {
            ActionClick thisActionClick = getAction();
            // Only a non-negative serial updates the current map region; a serial of -1 or no
            // action leaves it unchanged.
            if (thisActionClick != null && thisActionClick.getSerial() > -1) {
                MapRegion.setCurrentSerial(thisActionClick.getSerial());
            }

            final FragmentTransaction ft = fm.beginTransaction();
            contentFragment = createContentFragment();
            ft.replace(ResourceIds.venue_host_container, contentFragment);
            ft.commit();
        } else {
            // After recreation the fragment manager has already restored the child, so only the
            // reference is recovered.
            contentFragment = fm.findFragmentById(ResourceIds.venue_host_container);
        }
    }

    /**
     * Passes the host's own argument bundle on, so the child sees the same action and options.
     */
    protected Fragment createContentFragment() {
        Bundle args = getArguments();
        Fragment fragment = new VenueListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses "/venue_category" when categories exist and the forced venue list is off, otherwise
     * "/venues"; e.g. having no categories always gives "/venues".
     */
    protected void reload() {

        String varUri = !VenueCategory.hasNoCategories(getContext())
                && !AppConfig.isMapForceVenueList()
                ? "/venue_category"
                : "/venues";

        EventHub.post(new NavigationEvent(new ActionClick(varUri)));
    }

    protected void postVenueEvent() {
        // Tracking happens only when an action is present and getContext() is non-null.
        if (getAction() != null && getContext() != null) {
            MapsScreen mapsScreen = new MapsScreen(getAction());
            ScreenViewTracker.trackScreenViewWithDelegate(mapsScreen);
        }
    }
}
