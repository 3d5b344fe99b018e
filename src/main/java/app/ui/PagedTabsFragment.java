/*
 * Container for tabbed navigation. onCreate builds a TabSelectionHelper from the navigation action
 * when there is one. onViewCreated connects a TabsPagerAdapter on the child fragment manager to
 * the pager and to the styled tab strip, then hands all three to the helper. Back presses go to
 * the current tab first, and presentation mode changes go to every child screen.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapters.TabsPagerAdapter;

import com.selbero.azimov.view.PagerSlidingTabStrip;

import contracts.NavigationScreen;

import helpers.TabSelectionHelper;

import navigation.ActionClick;

import navigation.PresentationMode;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import app.util.TabStripStyler;

public class PagedTabsFragment extends BaseNavFragment {

    private TabsPagerAdapter pagerAdapter;
    /**
     * Stays null when the fragment was opened without a navigation action, in which case
     * onViewCreated skips attaching it.
     */
    private TabSelectionHelper tabsHelper = null;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Asks the host to include this fragment in options menu callbacks.
        this.setHasOptionsMenu(true);
        final ActionClick action = this.getNavigationAction();
        if (action != null) {
            this.tabsHelper = new TabSelectionHelper(action);
        }
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_paged_tabs, container, false);
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewPager viewPager = (ViewPager) view.findViewById(ResourceIds.tabs_pager);
        final PagerSlidingTabStrip strip = (PagerSlidingTabStrip) view.findViewById(ResourceIds.tabs_strip);
        viewPager.setAdapter(this.pagerAdapter = new TabsPagerAdapter(this.getChildFragmentManager()));
        strip.setViewPager(viewPager);
        strip.setShouldExpand(true);
        TabStripStyler.apply(strip);
        if (this.tabsHelper != null) {
            this.tabsHelper.attach(this.pagerAdapter, viewPager, strip);
        }
    }

    public boolean handleBackPressed() {
        // The current page gets the first chance to consume back. A page that is not a
        // NavigationScreen falls through to the base method, which returns false.
        final Fragment current = this.pagerAdapter.getCurrentFragment();
        if (current instanceof NavigationScreen) {
            return ((NavigationScreen)current).handleBackPressed();
        }
        return super.handleBackPressed();
    }

    public void setPresentationMode(final PresentationMode mode) {
        super.setPresentationMode(mode);
        // Every attached child fragment receives the new mode, not only the visible page.
        for (final Fragment fragment : this.getChildFragmentManager().getFragments()) {
            if (fragment instanceof NavigationScreen) {
                ((NavigationScreen)fragment).setPresentationMode(mode);
            }
        }
    }
}
