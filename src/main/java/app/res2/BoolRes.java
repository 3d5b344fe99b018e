package app.res2;

import app.R;

/**
 * Boolean resources, by the names the code uses.
 */
public final class BoolRes {

    private BoolRes() {
    }

    public static final int resource_flag = R.bool.resource_flag;
    public static final int settings_show_analytics_optin = R.bool.settings_show_analytics_optin;
    public static final int settings_show_analytics_track_user_id = R.bool.settings_show_analytics_track_user_id;
}
