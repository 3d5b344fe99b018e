package app.res2;

import app.R;

/**
 * String resources, by the names the code uses.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int adsEmpty = R.string.adsEmpty;
    public static final int appName = R.string.appName;
    public static final int appScheme = R.string.appScheme;
    public static final int app_upgrade_contact_support = R.string.app_upgrade_contact_support;
    public static final int app_upgrade_dismiss = R.string.app_upgrade_dismiss;
    public static final int app_upgrade_message = R.string.app_upgrade_message;
    public static final int app_upgrade_open_store = R.string.app_upgrade_open_store;
    public static final int app_upgrade_title = R.string.app_upgrade_title;
    public static final int attendeeListPermDeniedMessage = R.string.attendeeListPermDeniedMessage;
    public static final int attendeeListPermDeniedTitle = R.string.attendeeListPermDeniedTitle;
    public static final int attendeeListPermMessage = R.string.attendeeListPermMessage;
    public static final int attendeeListPermTitle = R.string.attendeeListPermTitle;
    public static final int cameraPermMessage = R.string.cameraPermMessage;
    public static final int cancel = R.string.cancel;
    public static final int catalogLabel = R.string.catalogLabel;
    public static final int centerMapLabel = R.string.centerMapLabel;
    public static final int confirm = R.string.confirm;
    public static final int contactLabel = R.string.contactLabel;
    public static final int dateFormatPattern = R.string.dateFormatPattern;
    public static final int dateLabel = R.string.dateLabel;
    public static final int dateRangePattern = R.string.dateRangePattern;
    public static final int detailsLabel = R.string.detailsLabel;
    public static final int displayMode = R.string.displayMode;
    public static final int download_app_url = R.string.download_app_url;
    public static final int emailLabel = R.string.emailLabel;
    public static final int empty_message = R.string.empty_message;
    public static final int empty_title = R.string.empty_title;
    public static final int emptyMessage = R.string.emptyMessage;
    public static final int emptyTitle = R.string.emptyTitle;
    public static final int endDatePattern = R.string.endDatePattern;
    public static final int errorDatabaseLoad = R.string.errorDatabaseLoad;
    public static final int errorMessage = R.string.errorMessage;
    public static final int event_unavailable_offline = R.string.event_unavailable_offline;
    public static final int eventsLabel = R.string.eventsLabel;
    public static final int filterLabel = R.string.filterLabel;
    public static final int findMeLabel = R.string.findMeLabel;
    public static final int genericErrorMessage = R.string.genericErrorMessage;
    public static final int interstitial_skip = R.string.interstitial_skip;
    public static final int listDateTimeFormat = R.string.listDateTimeFormat;
    public static final int listTimeFormat = R.string.listTimeFormat;
    public static final int list_empty = R.string.list_empty;
    public static final int loader_login_failed_message = R.string.loader_login_failed_message;
    public static final int loader_root_warning_button = R.string.loader_root_warning_button;
    public static final int loader_root_warning_message = R.string.loader_root_warning_message;
    public static final int loader_root_warning_title = R.string.loader_root_warning_title;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int loadingStatusText = R.string.loadingStatusText;
    public static final int locationLabel = R.string.locationLabel;
    public static final int locationPermMessage = R.string.locationPermMessage;
    public static final int locationRationale = R.string.locationRationale;
    public static final int location_background_denied = R.string.location_background_denied;
    public static final int location_denied = R.string.location_denied;
    public static final int location_partial_granted = R.string.location_partial_granted;
    public static final int loggingOut = R.string.loggingOut;
    public static final int loginAction = R.string.loginAction;
    public static final int loginErrorInvalidEvent = R.string.loginErrorInvalidEvent;
    public static final int login_header_title_event_name = R.string.login_header_title_event_name;
    public static final int login_toast_email_successfully_resent = R.string.login_toast_email_successfully_resent;
    public static final int login_toast_email_successfully_sent = R.string.login_toast_email_successfully_sent;
    public static final int login_validation_empty_email = R.string.login_validation_empty_email;
    public static final int login_validation_empty_password = R.string.login_validation_empty_password;
    public static final int login_validation_empty_username = R.string.login_validation_empty_username;
    public static final int login_validation_invalid_email = R.string.login_validation_invalid_email;
    public static final int logout = R.string.logout;
    public static final int logout_confirm_message = R.string.logout_confirm_message;
    public static final int map_downloading = R.string.map_downloading;
    public static final int map_filter = R.string.map_filter;
    public static final int map_processing = R.string.map_processing;
    public static final int myPinTitle = R.string.myPinTitle;
    public static final int networkPermDeniedMessage = R.string.networkPermDeniedMessage;
    public static final int networkPermDeniedTitle = R.string.networkPermDeniedTitle;
    public static final int networkPermMessage = R.string.networkPermMessage;
    public static final int networkPermTitle = R.string.networkPermTitle;
    public static final int noConnectionMessage = R.string.noConnectionMessage;
    public static final int noNetworkMessage = R.string.noNetworkMessage;
    public static final int noResultsMessage = R.string.noResultsMessage;
    public static final int notesLabel = R.string.notesLabel;
    public static final int okButton = R.string.okButton;
    public static final int optOutMessage = R.string.optOutMessage;
    public static final int optOutTitle = R.string.optOutTitle;
    public static final int phoneLabel = R.string.phoneLabel;
    public static final int pinAddedMessage = R.string.pinAddedMessage;
    public static final int playServicesErrorMessage = R.string.playServicesErrorMessage;
    public static final int priceLabel = R.string.priceLabel;
    public static final int product_version = R.string.product_version;
    public static final int registration_cutoff_title = R.string.registration_cutoff_title;
    public static final int repositoryName = R.string.repositoryName;
    public static final int resetButton = R.string.resetButton;
    public static final int results_for = R.string.results_for;
    public static final int retryButton = R.string.retryButton;
    public static final int retryLabel = R.string.retryLabel;
    public static final int searchHint = R.string.searchHint;
    public static final int search_empty = R.string.search_empty;
    public static final int sectionTimeAudible = R.string.sectionTimeAudible;
    public static final int sectionTimeDisplay = R.string.sectionTimeDisplay;
    public static final int shareLabel = R.string.shareLabel;
    public static final int sharePinLabel = R.string.sharePinLabel;
    public static final int sharedPinTitle = R.string.sharedPinTitle;
    public static final int socialLabel = R.string.socialLabel;
    public static final int sortLabel = R.string.sortLabel;
    public static final int startupMessage = R.string.startupMessage;
    public static final int syncFailedMessage = R.string.syncFailedMessage;
    public static final int termsTitle = R.string.termsTitle;
    public static final int terms_of_use_url = R.string.terms_of_use_url;
    public static final int timeDisplay = R.string.timeDisplay;
    public static final int timeDisplayAudible = R.string.timeDisplayAudible;
    public static final int timeDisplayTimezone = R.string.timeDisplayTimezone;
    public static final int timeDisplayTimezoneAudible = R.string.timeDisplayTimezoneAudible;
    public static final int timeLabel = R.string.timeLabel;
    public static final int unfavoritable_on_favorite_message = R.string.unfavoritable_on_favorite_message;
    public static final int updateButton = R.string.updateButton;
    public static final int websiteLabel = R.string.websiteLabel;
    public static final int welcomeMessage = R.string.welcomeMessage;

}
