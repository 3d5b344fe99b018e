package helpers;

import androidx.viewpager.widget.ViewPager;

import com.selbero.azimov.view.PagerSlidingTabStrip;

import adapters.TabsPagerAdapter;
import navigation.ActionClick;

/**
 * The tabs that a navigation names: its "tabs" parameter, the tabs' paths (each with its own
 * "title") separated by commas, and the tab it opens on ("tab", the index; the first without it).
 */
public class TabSelectionHelper {

    private final ActionClick action;

    public TabSelectionHelper(ActionClick action) {
        this.action = action;
    }

    /** Adds the tabs to the pages and shows the requested one. */
    public void attach(TabsPagerAdapter adapter, ViewPager pager, PagerSlidingTabStrip strip) {
        String tabs = action.getParameter("tabs");
        if (tabs != null) {
            for (String link : tabs.split(",")) {
                adapter.addTab(new ActionClick(link.trim()));
            }
        }
        strip.notifyDataSetChanged();
        int index = action.getTabPosition();
        if (index > -1 && index < adapter.getCount()) {
            pager.setCurrentItem(index);
        }
    }
}
