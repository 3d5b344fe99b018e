package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils;

import screens.ScreenContract;

import app.util.EventBusRegistrar;

import navigation.NavigationState;

import app.res2.ResourceIdsA;

import panes.PaneType;

/**
 * Defaults for screens: a single independent pane, no tablet layout, no banner and no event bus.
 * Subclasses turn features on by overriding the hooks below.
 */
public abstract class NavigationFragment extends Fragment implements ScreenContract {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitialize(savedInstanceState);
        if (usesEventBus()) {
            // Registration here is undone in onDestroyView. Keep both sides keyed on usesEventBus so they
            // stay paired.
            EventBusRegistrar.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (usesEventBus()) {
            EventBusRegistrar.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (usesEventBusOnStart()) {
            // Mirrors the register call in onResume. If both use the same flag, each registration gets
            // exactly one unregister.
            EventBusRegistrar.unregister(this);
        }
    }

    @Override
    public NavigationState getNavigationState() {
        return getNavigationItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (usesEventBusOnStart()) {
            // If a subclass enables both usesEventBus and usesEventBusOnStart, register is called
            // twice for the same object.
            EventBusRegistrar.register(this);
        }
    }

    @Override
    public CharSequence getTitle() {
        // Needs navigation arguments. Without them getNavigationItem returns null and this call
        // fails.
        return getNavigationItem().getTitle();
    }

    /**
     * Gets the navigation item.
     *
     * @return the navigation item
     */
    public NavigationState getNavigationItem() {
        // Returns null when there are no arguments or no "navigation" Uri. Each call builds a new
        // NavigationState.
        final Bundle args = getArguments();

        if (args != null) {

            final Uri uri = args.getParcelable("navigation");

            if (uri != null) {
                return new NavigationState(uri);
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check for banner
        if (shouldShowBanner()) {
            ResourceUtils.showToast(getContext(), ResourceIdsA.banner);
        }
    }

    @Override
    public Context getContext() {
        // This is always an application context: from getActivity() when it is non-null, otherwise from
        // Controller.
        return getActivity() != null ?  getActivity().getApplicationContext() : Controller.getInstance().getApplicationContext();
    }

    @Override
    public void setPaneType(PaneType paneType) {
        // noop
    }

    @Override
    public PaneType getPaneType() {
        return PaneType.INDEPENDENT;
    }

    @Override
    public boolean isTablet() {
        return false;
    }


    protected void onInitialize(Bundle savedInstanceState) {
        // allow sub-classes to define
    }

    public boolean usesEventBus() {
        return false;
    }

    public boolean usesEventBusOnStart() {
        return false;
    }


    /**
     * Allow sub-classes to define if a banner should be shown.
     *
     * @return whether the banner should be shown
     */
    protected boolean shouldShowBanner() {
        return false;
    }

}
