/*
 * Hosts the schedule as swipeable tabs: DiscoverIntent supplies the tab list, filtered by the tab
 * types in the navigation data, and a bottom bar of actions follows the current tab. Setup runs in
 * onViewCreated, which wires the pager and tab strip, picks the starting tab, and can force a full
 * sync for a logged-in user. Login, logout, a successful favorite sync and each page change
 * rebuild the bar. Favorite, meeting and friend tabs get sync, logout and favorites export; the
 * notes tab gets notes export. The nested TabsPagerAdapter picks a fragment class for each tab and
 * passes it the tab's settings as arguments.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.builders.RelativeDateText;
import com.selbero.azimov.model.BottomBarItem;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import app.api.AccountManager;
import app.api.DataSyncer;
import app.api.FavoriteSyncManager;
import app.api.MeetingSyncManager;

import app.config.AppConfig;

import app.res2.IntegerRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.screenview.ScreenViewTracker;
import app.screenview.UserFavoritesScreen;

import org.greenrobot.eventbus.Subscribe;

import data.NotesExporter;

import discover.DiscoverIntent;
import discover.DiscoverTabs;

import app.message.Messages;

import navigation.ActionClick;

import app.mode.ComponentMode;

import sharing.FavoritesExporter;

import app.component.ComponentHost;

import util.BottomBarFinder;
import app.util.NetworkUtil;
import app.util.TabStripStyler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchedulePagerFragment extends BaseFragment {

    /**
     * The adapter uses this for event tabs and for any host type it does not recognise; the
     * ServiceLocator decides the concrete fragment.
     */
    public static Fragment createDefaultFragment() {
        return ServiceLocator.getInstance().newEventListFragment();
    }

    /**
     * Set in onViewCreated; refreshBottomBar and exportFavorites read the current tab and the
     * adapter through it.
     */
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * The shared DiscoverIntent, taken once when the fragment is built; it provides the tabs,
     * their titles and the host type lookup.
     */
    private final DiscoverIntent scheduleSource = DiscoverIntent.getInstance();

    /**
     * Both the sync button and the logout button depend on this; it is protected so subclasses can
     * override it.
     */
    protected boolean isSyncAvailable() {
        return FavoriteSyncManager.getInstance().isSyncEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableTracking();
    }

    /**
     * Track the screen view of this fragment
     */
    protected void postDataEvent() {
        // Tracking is skipped when there is no navigation data or getContext() returns null.
        if (getNavigation() != null && getContext() != null) {
            ScreenViewTracker.trackScreenViewWithDelegate(new UserFavoritesScreen(getNavigation()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_schedule_pager, container, false);
    }

    @Override public void onResume() {
        super.onResume();

        // A screen view is posted on every resume, so coming back to this screen counts as a new
        // view.
        postDataEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(ResourceIds.view_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(ResourceIds.tab_strip);

        // Without a DiscoverIntent, neither the pager nor a forced sync is set up.
        if (scheduleSource != null) {
            setupPager();


            // The forced sync runs each time the view is created, but only when the user is logged
            // in and the config enables it.
            if (AccountManager.getInstance().isLoggedIn() && AppConfig.isForceSyncEnabled()) {
                // force sync
                resetSync();
            }
        }
    }

    @Subscribe
    public void onAttendeeLogin(AccountManager.AttendeeLoginEvent event) {
        // Logging in changes whether the logout and sync buttons can appear, so the bar is
        // rebuilt.
        refreshBottomBar();
    }

    @Subscribe
    public void onAttendeeLogout(AccountManager.AttendeeLogoutEvent event) {
        // After logout the logout button must disappear, so the bar is rebuilt.
        refreshBottomBar();
    }

    /**
     * Favorites have been synced.
     */
    @Subscribe
    public void onFavoriteSyncFinished(FavoriteSyncManager.SyncFinishedEvent event) {
        if (event.isSuccess()) {
            // A successful sync rebuilds the bar so the sync button shows the new last-sync date;
            // a failed sync leaves the bar as it was.
            refreshBottomBar();
        }
    }

    /**
     * The page changed.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int value) {
            // Each tab type has its own buttons, so the bar is rebuilt whenever the selected page
            // changes.
            refreshBottomBar();
        }

        @Override
        public void onPageScrollStateChanged(int value) {
        }
    };

    /**
     * Setup the pager/tabs.
     */
    protected void setupPager() {
        ActionClick data = getNavigation();
        // The navigation data is used here and in the adapter without a null check, so this screen
        // needs arguments that carry it.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), scheduleSource, data));
        tabStrip.setOnPageChangeListener(onPageChangeListener);
        // Tab titles are upper-cased only when the tab_all_caps integer resource is exactly 1; any
        // other value leaves them as they are.
        boolean allCaps = ResourceUtils.Resolver.with(getHostContext()).resolve(IntegerRes.tab_all_caps).asInt() == 1;
        tabStrip.setAllCaps(allCaps);
        tabStrip.setViewPager(viewPager);
        TabStripStyler.apply(tabStrip);
        tabStrip.setShouldExpand(true);

        // The saved tab index from the navigation data is the starting point, before any host type
        // override.
        int index = data.getSelectedIndex();

        String hostType = data.getHostType();
        // A host type that matches a tab after the first overrides the saved index. If it matches
        // tab 2, index becomes 2 and the host type is cleared, so later setups go back to the
        // saved index. A result of 0 or less keeps the saved index.
        int pos = scheduleSource.indexOf(hostType);
        if (pos > 0) {
            // reset the navData
            data.setHostType("");
            index = pos;
        }

        // A negative saved index is clamped to the first tab.
        if (index < 0) {
            index = 0;
        }

        viewPager.setCurrentItem(index);

        // The bar is built for the starting tab right away instead of waiting for a page change.
        refreshBottomBar();
    }

    @Override
    public ComponentMode getMode() {
        // This pager always reports MASTER, whatever mode was last set.
        return ComponentMode.MASTER;
    }

    @Override
    public void setMode(ComponentMode mode) {
        super.setMode(mode);
        // The mode is passed to every listed fragment that is a ComponentHost. Other fragments are
        // skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment: fragments) {
                if (fragment instanceof ComponentHost) {
                    ((ComponentHost) fragment).setMode(mode);
                }
            }
        }
    }

    /**
     * Recreate the bottombar.
     */
    protected void refreshBottomBar() {
        // The bar is cleared and rebuilt from scratch each time, so tabs of any other type end up
        // with an empty bar.
        BottomBarView bottomBar = BottomBarFinder.find(getView(), ResourceIds.bottom_bar);
        if (bottomBar == null) {
            return;
        }
        bottomBar.clear();
        int index = viewPager.getCurrentItem();
        // Reads the current tab through the pager's adapter, so setupPager must have run first.
        DiscoverTabs.Tab itemData = ((TabsPagerAdapter) viewPager.getAdapter()).getItemData(index);
        // Favorite, meeting and friend tabs share one button set; addSyncButton itself leaves the
        // sync button out on friend tabs.
        if (TextUtils.equals(itemData.getType(), "fav")
                || TextUtils.equals(itemData.getType(), "meeting")
                || TextUtils.equals(itemData.getType(), "friend")) {
            addSyncButton(bottomBar, itemData);
            addLogoutButton(bottomBar);
            addExportFavesButton(bottomBar);
        } else if (TextUtils.equals(itemData.getType(), "note")) {
            addExportNotesButton(bottomBar);
        }
    }

    private void addExportFavesButton(BottomBarView bottomBarView) {
        // Favorites export is off unless the config enables it, while notes export below is on
        // unless the config disables it.
        if (!AppConfig.isExportFavoritesEnabled()) {
            return;
        }
        // Removing the button by its tag first means a repeated rebuild never leaves two copies;
        // the logout, notes and sync buttons use the same step.
        bottomBarView.removeItem("BtnExportFaves");
        bottomBarView.setVisibility(View.VISIBLE);

        String name = getString(StringRes.export_favorites);
        // The built item is not kept; later code reaches it only through its tag.
        new BottomBarItem.Builder(name, null)
                .setOnClick(() -> exportFavorites())
                .setTag("BtnExportFaves")
                .setBottomBar(bottomBarView)
                .build();
    }

    private void addExportNotesButton(BottomBarView bottomBarView) {
        if (AppConfig.isExportNotesDisabled()) {
            return;
        }
        bottomBarView.removeItem("BtnExportNotes");
        bottomBarView.setVisibility(View.VISIBLE);

        String name = getString(StringRes.export_notes);
        new BottomBarItem.Builder(name, null)
                .setOnClick(() -> exportNotes())
                .setTag("BtnExportNotes")
                .setBottomBar(bottomBarView)
                .build();
    }

    private void exportFavorites() {
        // Collects every tab that can be exported, skipping friend and note tabs. Titles are kept
        // in the same order, so a dialog position is also the index into itemData.
        final ArrayList<DiscoverTabs.Tab> itemData = new ArrayList<>();
        final ArrayList<CharSequence> tabNames = new ArrayList<>();

        TabsPagerAdapter pagerAdapter = (TabsPagerAdapter) viewPager.getAdapter();
        int n = pagerAdapter.getCount();
        for (int i = 0; i < n; i++) {
            DiscoverTabs.Tab item = pagerAdapter.getItemData(i);
            String type = item.getType();
            if (type.equals("friend") || type.equals("note")) {
                continue;
            }
            itemData.add(item);
            tabNames.add(item.getTitle());
        }

        final int size = tabNames.size();

        // With two or more exportable tabs, the user picks which to export in a dialog. With one
        // or none, export runs at once on whatever was collected, which can be an empty list.
        if (size > 1) {

            // setup the array
            final boolean[] selected = new boolean[size];
            for (int i=0;i<size;i++) {
                selected[i] = false;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
            builder.setTitle(StringRes.export_favorites_title)
                    .setMultiChoiceItems(tabNames.toArray(new CharSequence[size]),
                            selected,
                            (dialog, pos, isChecked) -> setChoice(selected, dialog, pos, isChecked))
                    .setPositiveButton(StringRes.export_confirm, (dialog, pos) -> shareSelected(selected, itemData, dialog, pos))
                    .setNegativeButton(StringRes.cancel, (dialog, pos) -> cancelDialog(dialog, pos));

            builder.create().show();

        } else {
            FavoritesExporter.export(getContext(), itemData);
        }
    }

    private static void cancelDialog(DialogInterface dialog, int pos) {

    }

    private static void setChoice(boolean[] selected, DialogInterface dialog, int pos, boolean isChecked) {
        // The dialog reports each checkbox toggle here, which keeps the array in step with what
        // the user sees.
        selected[pos] = isChecked;
    }

    private void shareSelected(boolean[] selected, ArrayList<DiscoverTabs.Tab> itemData, DialogInterface dialog, int pos) {
        ArrayList<DiscoverTabs.Tab> selectedItems = new ArrayList<>();
        // selected and itemData have the same length and order, so index i links a checkbox to its
        // tab: with boxes 0 and 2 checked, tabs 0 and 2 are exported. With nothing checked, export
        // still runs with an empty list.
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                selectedItems.add(itemData.get(i));
            }
        }
        FavoritesExporter.export(getContext(), selectedItems);
    }

    private void exportNotes() {
        NotesExporter.export(getHostActivity());
    }

    private void addLogoutButton(BottomBarView bottomBarView) {
        AccountManager accountManager = AccountManager.getInstance();
        // All three must hold: logged in, logout allowed by the config, and sync available.
        if (accountManager.isLoggedIn() && AppConfig.isLogoutEnabled() && isSyncAvailable()) {
            bottomBarView.removeItem("BtnLogout");
            bottomBarView.setVisibility(View.VISIBLE);

            new BottomBarItem.Builder(getString(StringRes.logout), null)
                    .setOnClick(() -> logout())
                    .setTag("BtnLogout")
                    .setBottomBar(bottomBarView)
                    .build();
        }
    }

    private static void logout() {
        FavoriteSyncManager instance = FavoriteSyncManager.getInstance();
        // Logout is refused while a favorite sync is running, and a wait message is shown instead.
        if (instance.syncing) {
            Messages.get().withMessage(StringRes.wait_for_sync).show();
        } else {
            AccountManager.getInstance().logout();
        }
    }

    private void addSyncButton(BottomBarView bottomBarView, DiscoverTabs.Tab data) {
        bottomBarView.removeItem("BtnSync");
        // The bar is made visible even when the conditions below then add no sync button.
        bottomBarView.setVisibility(View.VISIBLE);

        // There is no sync button on friend tabs, when sync is unavailable or hidden by the
        // config, or when the manager reports that it cannot sync.
        if (isSyncAvailable() && !AppConfig.isSyncHidden() && !TextUtils.equals(data.getType(), "friend")) {
            FavoriteSyncManager instance = FavoriteSyncManager.getInstance();
            if (!instance.canSync()) {
                return;
            }
            String name = getString(StringRes.sync);
            SpannableStringBuilder builder = new SpannableStringBuilder(name);

            // Add the last sync date
            Date date = instance.getLastSyncDate(data.getHostType());
            if (date != null) {
                RelativeDateText.RelativeSyncDateFormatter formatter = new RelativeDateText.RelativeSyncDateFormatter();
                // The time is formatted against the clock when the bar is built, so the text does
                // not change until the next rebuild.
                String humanDate = formatter.setDateFormat(new SimpleDateFormat("MMMM dd 'at' h:mm a", Locale.getDefault()))
                        .setMaxUnit(RelativeDateText.Unit.DAYS)
                        .setTime(date.getTime())
                        .build()
                        .format(System.currentTimeMillis());
                builder.append("\n");
                builder.append(getString(StringRes.last_synced, humanDate));
                // Only the appended part is shrunk: the span starts after the name and the
                // newline, at name.length() + 1. For the name "Sync" it runs from index 5 to the
                // end.
                builder.setSpan(new RelativeSizeSpan(0.75f), name.length() + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            new BottomBarItem.Builder(builder, null)
                    .setOnClick(() -> syncFavorites())
                    .setTag("BtnSync")
                    .setBottomBar(bottomBarView)
                    .build();
        }
    }

    private void syncFavorites() {
        // When offline the tap does nothing, and no message is shown.
        if (!NetworkUtil.isConnected()) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        // A logged-in user syncs at once; anyone else is sent to log in, and this tap starts no
        // sync.
        if (accountManager.isLoggedIn()) {
            resetSync();
        } else {
            accountManager.login(getHostActivity(), null);
        }
    }

    /**
     * Clears the favorite sync state and resets meeting sync before the full data sync starts; the
     * forced sync in onViewCreated uses the same steps.
     */
    private void resetSync() {
        FavoriteSyncManager.getInstance().setSyncState(null);
        ServiceLocator.getInstance().get(MeetingSyncManager.class).reset();
        ServiceLocator.getInstance().get(DataSyncer.class).sync();
    }

    /**
     * Adapter for the schedule tabs
     */
    public static class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Every lookup by position also passes tabTypes, so positions count only the filtered
         * tabs.
         */
        private final DiscoverIntent discoverIntent;
        String[] tabTypes;
        /**
         * Kept so each tab fragment can be given the whole navigation data.
         */
        ActionClick navigationData;

        public TabsPagerAdapter(FragmentManager fm, DiscoverIntent qIntent, ActionClick navData) {
            // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
            // the visible tab's fragment is resumed.
            super(fm, 1);
            discoverIntent = qIntent;
            tabTypes = navData.getTabTypes();
            navigationData = navData;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            return discoverIntent.countTabs(tabTypes);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return discoverIntent.getTabTitle(position, tabTypes);
        }

        @Override
        public Fragment getItem(int position) {

            DiscoverTabs.Tab item = discoverIntent.getFilteredTab(position, tabTypes);

            String hostType = item.getHostType();

            List<String> contentTypes = Arrays.asList(item.getContentTypes());

            Fragment result = null;
            // Meeting tabs, and any tab whose content types include "m", get the schedule list;
            // this check comes before the host type.
            if (item.getType().equals("meeting") || contentTypes.contains("m")) {
                result = new ScheduleListFragment();
            } else if (item.getType().equals("note")) {
                result = new NotesListFragment();
            } else {
                // Host types are compared ignoring case. For example, "Venue" maps to
                // TypedListFragment and "event_type" to VenueListFragment2; any unknown value gets
                // the default fragment.
                if (hostType.equalsIgnoreCase("event")) {
                    result = createDefaultFragment();
                } else if (hostType.equalsIgnoreCase("venue")) {
                    result = new TypedListFragment();
                } else if (hostType.equalsIgnoreCase("event_type")) {
                    result = new VenueListFragment2();
                } else if (hostType.equalsIgnoreCase("attendee")){
                    result = new AttendeeListFragment();
                } else {
                    result = createDefaultFragment();
                }
            }

            // Every tab fragment gets the same argument keys, whatever its class;
            // AttendeeListFragment, for one, reads "type" to choose its typed loader.
            Bundle args = new Bundle();
            String emptyViewTitle;
            String emptyViewSubtitle;

            emptyViewTitle = item.getEmptyViewTitle();
            emptyViewSubtitle = item.getEmptyViewSubtitle();

            // Tab content settings
            args.putStringArray("type", item.getContentTypes());
            args.putInt("max_degree", item.getMaxDegree());
            args.putBoolean("force_login", item.isForceLogin());
            // The whole navigation data goes in as a URI under "navigation", the same key and form
            // that BaseMapFragment2 parses.
            args.putParcelable("navigation", navigationData.toUri());

            args.putString("empty_view_title", emptyViewTitle);
            args.putString("empty_view_subtitle", emptyViewSubtitle);

            result.setArguments(args);

            return result;
        }

        public DiscoverTabs.Tab getItemData(int i) {
            // The same filtered lookup as getItem; the host uses it to read a tab's type and title
            // without creating the tab's fragment.
            return discoverIntent.getFilteredTab(i, tabTypes);
        }
    }
}
