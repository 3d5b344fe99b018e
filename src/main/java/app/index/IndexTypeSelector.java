package app.index;

import android.text.TextUtils;

import app.config.AppConfig;

/**
 * The one index display type the event's settings name for the index search
 * (CONFIG_search_index_single_type), if any.
 */
public class IndexTypeSelector {

    private final String singleType = AppConfig.requireString("CONFIG_search_index_single_type", "");

    public boolean hasSingleType() {
        return !TextUtils.isEmpty(singleType);
    }

    public String getSingleType() {
        return singleType;
    }
}
