package app.res2;

import app.R;

/** String resource ids by the names the code uses. */
public final class StringRes {
    public static final int catalogLabel = R.string.catalogLabel;
    public static final int contactLabel = R.string.contactLabel;
    public static final int dateFormatPattern = R.string.dateFormatPattern;
    public static final int dateLabel = R.string.dateLabel;
    public static final int dateRangePattern = R.string.dateRangePattern;
    public static final int detailsLabel = R.string.detailsLabel;
    public static final int displayMode = R.string.displayMode;
    public static final int emailLabel = R.string.emailLabel;
    public static final int emptyMessage = R.string.emptyMessage;
    public static final int endDatePattern = R.string.endDatePattern;
    public static final int errorMessage = R.string.errorMessage;
    public static final int eventsLabel = R.string.eventsLabel;
    public static final int filterLabel = R.string.filterLabel;
    public static final int listDateTimeFormat = R.string.listDateTimeFormat;
    public static final int listTimeFormat = R.string.listTimeFormat;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int locationLabel = R.string.locationLabel;
    public static final int noResultsMessage = R.string.noResultsMessage;
    public static final int notesLabel = R.string.notesLabel;
    public static final int phoneLabel = R.string.phoneLabel;
    public static final int priceLabel = R.string.priceLabel;
    public static final int product_version = R.string.product_version;
    public static final int repositoryName = R.string.repositoryName;
    public static final int retryLabel = R.string.retryLabel;
    public static final int searchHint = R.string.searchHint;
    public static final int sectionTimeAudible = R.string.sectionTimeAudible;
    public static final int sectionTimeDisplay = R.string.sectionTimeDisplay;
    public static final int shareLabel = R.string.shareLabel;
    public static final int socialLabel = R.string.socialLabel;
    public static final int sortLabel = R.string.sortLabel;
    public static final int timeDisplay = R.string.timeDisplay;
    public static final int timeDisplayAudible = R.string.timeDisplayAudible;
    public static final int timeDisplayTimezone = R.string.timeDisplayTimezone;
    public static final int timeDisplayTimezoneAudible = R.string.timeDisplayTimezoneAudible;
    public static final int timeLabel = R.string.timeLabel;
    public static final int websiteLabel = R.string.websiteLabel;

    private StringRes() {
    }
}
