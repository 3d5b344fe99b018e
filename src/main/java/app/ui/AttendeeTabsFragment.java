package app.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pritelor.core.model.ServiceLocator;

import navigation.ActionClick;
import app.beacon.BeaconComponent;
import app.config.AppConfig;
import app.screenview.AttendeeListScreen;
import app.screenview.ScreenViewTracker;
import panes.PaneType;
import ui.ContentPane;
import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeTabsFragment extends TabbedFragment {
    private static final String TAG = "AttendeeList_Activity_Fragment";
    private List<TabInfo> tabs;

    /**
     * Creates the fragment based on type
     * @param type the fragment type
     * @return the tab fragment, or null for unsupported types
     */
    private static Fragment createTabFragment(final TabType type) {
        // FB_FRIENDS and LI_FRIENDS fall through to default and yield null.
        Fragment fragment = null;
        switch (type) {
            case ATTENDEES:
                fragment = new CategoryListFragment();
                break;
            case MATCHES:
                fragment = new ActionClick("/matches").createFragment();
                break;
            case AROUND_ME_VENUE:
                fragment = new LocationPermissionFragment();
                break;
            default:
                break;
        }
        return fragment;
    }


    /**
     * Return the list of tabs to be displayed
     * @return the tabs
     */
    private List<TabInfo> getTabs() {
        // Tabs are parsed once and cached. Later config changes are not re-read by this instance.
        if (tabs == null) {
            // tabs is null, parse from config
            String tabsConfig = AppConfig.getNetworkingTabs();

            // Networking tabs take precedence. Attendee tabs are used only when the networking
            // config is empty.
            if (TextUtils.isEmpty(tabsConfig)) {
                tabsConfig = AppConfig.getAttendeeTabs();
            }

            // check if config is empty
            if (!TextUtils.isEmpty(tabsConfig)) {
                // parse the json configuration
                try {
                    // get a json array
                    JSONArray array;

                    // Two shapes are accepted: {"tabs":[{"name":"All","type":"attendees"}]} or the
                    // bare array [{"name":"All","type":"attendees"}].
                    if (tabsConfig.startsWith("{")) {
                        array = (new JSONObject(tabsConfig)).getJSONArray("tabs");
                    } else {
                        array = new JSONArray(tabsConfig);
                    }

                    // populate list
                    tabs = new ArrayList<>(tabsConfig.length());

                    for (int i = 0; i < array.length(); ++i) {
                        // get obj
                        JSONObject obj = array.getJSONObject(i);
                        // get name
                        String name = obj.getString("name");
                        // get type
                        try {
                            // The type is upper-cased with Locale.US, so "around_me_venue"
                            // matches. An unknown type skips only that entry. A missing "name" or
                            // "type" throws JSONException instead and discards the whole list.
                            TabType type = TabType.valueOf(obj.getString("type").toUpperCase(Locale.US));
                            // The around-me tab is kept only while the beacon delegate is enabled.
                            if (type != TabType.AROUND_ME_VENUE || ServiceLocator.getInstance().get(BeaconComponent.class).getDelegate().isEnabled()) {
                                // create tab info
                                tabs.add(new TabInfo(name, type));

                            }
                        } catch (IllegalArgumentException e) {
                            Logger.error(TAG, "Invalid tag name", e);
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "Error when parsing CONFIG_attendee_tabs", e);
                    // create an empty list
                    tabs = new ArrayList<>();
                }
            } else {
                // create an empty list
                tabs = new ArrayList<>();
            }
        }

        // if tabs list is empty, add a default tab
        if (tabs.isEmpty()) {
            // An empty result becomes one unnamed attendees tab, so the pager always has at least
            // one page.
            tabs.add(new TabInfo("", TabType.ATTENDEES));
        }

        return tabs;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public boolean onBackPressed() {
        // let the current tab handle the back press
        Fragment current = this.getCurrentFragment();
        // When the current tab is a ContentPane, its answer is final and super is not consulted, even
        // when it returns false.
        if(current != null && current instanceof ContentPane ) {
            return ((ContentPane) current).onBackPressed();
        }

        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.postRefreshEvent();
    }

    @Override
    protected androidx.viewpager.widget.PagerAdapter createAdapter() {
        return new TabPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void setupPager(View mainView) {
        super.setupPager(mainView);

        final ActionClick action = this.getAction();

        if (action != null) {
            final String type = action.getType();

            if (!TextUtils.isEmpty(type)) {
                // find the index of specified tab type
                int i = 0;
                // The action type is matched case-insensitively against the enum names. The first
                // match is selected; no match leaves the default page.
                for (TabInfo tab : getTabs()) {
                    if (tab.type.name().equalsIgnoreCase(type)) {
                        this.pager.setCurrentItem(i);
                        break;
                    }
                    ++i;
                }
            }
        }
    }

    @Override
    public PaneType getUiMode() {
        return PaneType.MASTER;
    }
    @Override
    public void onUiModeChanged(final PaneType uiMode) {
        super.onUiModeChanged(uiMode);

        // Forwards the new mode to every ContentPane child, not just the visible tab.
        final List<Fragment> fragments = this.getChildFragmentManager().getFragments();

        if(fragments != null) {
            for(Fragment fragment : fragments) {
                if(fragment instanceof ContentPane) {
                    ((ContentPane)fragment).setMode(uiMode);
                }
            }
        }
    }

    /**
     * Tracks the attendee list screen view
     */
    protected void postRefreshEvent() {
        if (this.getAction() != null && this.getContext() != null) {
            ScreenViewTracker.trackScreenView(new AttendeeListScreen(this.getAction()));
        }
    }

    private enum TabType {
        ATTENDEES, FB_FRIENDS, LI_FRIENDS, MATCHES, AROUND_ME_VENUE
    }

    private static class TabInfo {
        String name;
        TabType type;

        private TabInfo(final String name, final TabType type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * The pager adapter for tabs
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Creates a new adapter instance
         *
         * @param fragmentManager the linked fragment manager
         */
        public TabPagerAdapter(final FragmentManager fragmentManager) {
            // resume only the current tab fragment
            super(fragmentManager, 1);
        }

        @Override
        public int getCount() {
            return AttendeeTabsFragment.this.getTabs().size();
        }


        @Override
        public CharSequence getPageTitle(final int position) {
            // Titles and fragments index the same cached list, so positions line up.
            return getTabs().get(position).name;
        }

        @Override
        public Fragment getItem(final int position) {
            // create fragment
            Fragment fragment = createTabFragment(getTabs().get(position).type);
            // pass arguments
            fragment.setArguments(AttendeeTabsFragment.this.getArguments());
            // return fragment
            return fragment;
        }
    }
}
