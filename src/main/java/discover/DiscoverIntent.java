package discover;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import app.config.AppConfig;

/**
 * What the user is discovering: a type of object. While it is active, lists of several types leave
 * that type out (its own screen shows it). Nothing starts a discovery yet, so it is not active.
 * It also holds the tabs of My Schedule ({@link DiscoverTabs}), which a screen may narrow to some
 * styles (its tab types; none: all).
 */
public class DiscoverIntent {

    private static final DiscoverIntent INSTANCE = new DiscoverIntent();

    public static DiscoverIntent getInstance() {
        return INSTANCE;
    }

    private List<DiscoverTabs.Tab> tabs(String[] tabTypes) {
        JSONArray config = AppConfig.getFavTabs();
        List<DiscoverTabs.Tab> tabs = new ArrayList<>();
        for (int i = 0; i < config.length(); i++) {
            DiscoverTabs.Tab tab = new DiscoverTabs.Tab(config.optJSONObject(i));
            if (tabTypes == null || tabTypes.length == 0 || Arrays.asList(tabTypes).contains(tab.getType())) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /** The position of the first tab of the host type, -1 when none has it. */
    public int indexOf(String hostType) {
        List<DiscoverTabs.Tab> all = tabs(null);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getHostType().equalsIgnoreCase(hostType)) {
                return i;
            }
        }
        return -1;
    }

    public DiscoverTabs.Tab getTab(int index) {
        return tabs(null).get(index);
    }

    public int countTabs(String[] tabTypes) {
        return tabs(tabTypes).size();
    }

    public String getTabTitle(int position, String[] tabTypes) {
        return getFilteredTab(position, tabTypes).getTitle();
    }

    public DiscoverTabs.Tab getFilteredTab(int position, String[] tabTypes) {
        return tabs(tabTypes).get(position);
    }

    private static volatile String activeType;

    public boolean isActive() {
        return activeType != null;
    }

    public String getType() {
        return activeType;
    }
}
