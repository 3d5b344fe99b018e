package discover;

import org.json.JSONObject;

/**
 * The tabs of My Schedule, from the config's tab list (CONFIG_fav_tabs): per tab its title
 * ("tab_name"), its style ("style": fav, meeting, friend, note), the table of its objects
 * ("sql_table", the host type) and their short types ("type", comma-separated: e, m, ...).
 */
public final class DiscoverTabs {

    private DiscoverTabs() {
    }

    public static final class Tab {
        private final JSONObject data;

        public Tab(JSONObject data) {
            this.data = data;
        }

        public String getType() {
            return data.optString("style", "fav");
        }

        public String getHostType() {
            return data.optString("sql_table");
        }

        public String getTitle() {
            return data.optString("tab_name");
        }

        public String[] getContentTypes() {
            String types = data.optString("type");
            return types.isEmpty() ? new String[0] : types.split(",");
        }

        public int getMaxDegree() {
            return data.optInt("max_degree", 1);
        }

        public boolean isForceLogin() {
            return data.optBoolean("force_login", false);
        }

        public String getEmptyViewTitle() {
            return data.optString("empty_view_title", null);
        }

        public String getEmptyViewSubtitle() {
            return data.optString("empty_view_subtitle", null);
        }
    }
}
