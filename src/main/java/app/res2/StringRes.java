package app.res2;

import app.R;

/**
 * String resources, by the names the code uses.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int appName = R.string.appName;
    public static final int appScheme = R.string.appScheme;
    public static final int app_upgrade_contact_support = R.string.app_upgrade_contact_support;
    public static final int app_upgrade_dismiss = R.string.app_upgrade_dismiss;
    public static final int app_upgrade_message = R.string.app_upgrade_message;
    public static final int app_upgrade_open_store = R.string.app_upgrade_open_store;
    public static final int app_upgrade_title = R.string.app_upgrade_title;
    public static final int errorDatabaseLoad = R.string.errorDatabaseLoad;
    public static final int genericErrorMessage = R.string.genericErrorMessage;
    public static final int interstitial_skip = R.string.interstitial_skip;
    public static final int loader_login_failed_message = R.string.loader_login_failed_message;
    public static final int loader_root_warning_button = R.string.loader_root_warning_button;
    public static final int loader_root_warning_message = R.string.loader_root_warning_message;
    public static final int loader_root_warning_title = R.string.loader_root_warning_title;
    public static final int loadingStatusText = R.string.loadingStatusText;
    public static final int loginErrorInvalidEvent = R.string.loginErrorInvalidEvent;
    public static final int noConnectionMessage = R.string.noConnectionMessage;
    public static final int noNetworkMessage = R.string.noNetworkMessage;
    public static final int okButton = R.string.okButton;
    public static final int playServicesErrorMessage = R.string.playServicesErrorMessage;
    public static final int resetButton = R.string.resetButton;
    public static final int retryButton = R.string.retryButton;
    public static final int startupMessage = R.string.startupMessage;
    public static final int terms_of_use_url = R.string.terms_of_use_url;
    public static final int updateButton = R.string.updateButton;
    public static final int welcomeMessage = R.string.welcomeMessage;
}
