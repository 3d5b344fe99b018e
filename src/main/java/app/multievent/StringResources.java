/*
 * Gives the multi-event screens their UI labels and messages from string resources, one getter per
 * string. Each getter calls context.getString when asked, with no caching, so the text follows
 * whatever configuration the context has at that moment. The module builds a new instance on each
 * getStrings call, so nothing is shared between users.
 */
package app.multievent;

import android.content.Context;

import app.res2.StringRes;

public class StringResources {

  /**
   * The only state here; every getter reads through it, and the module passes its app context.
   */
  private final Context context;

  public StringResources(Context context) {
    this.context = context;
  }

  public String getEventsLabel() {
    // Resolved on every call, so a locale change on the context shows up the next time this is
    // called.
    return context.getString(StringRes.eventsLabel);
  }

  public String getCatalogLabel() {
    return context.getString(StringRes.catalogLabel);
  }

  public String getSearchHint() {
    return context.getString(StringRes.searchHint);
  }

  /**
   * Like every getter here, this throws Resources.NotFoundException if the id is missing from the
   * context's resources.
   */
  public String getEmptyMessage() {
    return context.getString(StringRes.emptyMessage);
  }

  public String getErrorMessage() {
    return context.getString(StringRes.errorMessage);
  }

  public String getRetryLabel() {
    return context.getString(StringRes.retryLabel);
  }

  public String getLoadingMessage() {
    return context.getString(StringRes.loadingMessage);
  }

  /**
   * A separate resource from getEmptyMessage, so the two texts can differ.
   */
  public String getNoResultsMessage() {
    return context.getString(StringRes.noResultsMessage);
  }

  public String getFilterLabel() {
    return context.getString(StringRes.filterLabel);
  }

  public String getSortLabel() {
    return context.getString(StringRes.sortLabel);
  }

  public String getShareLabel() {
    return context.getString(StringRes.shareLabel);
  }

  public String getDetailsLabel() {
    return context.getString(StringRes.detailsLabel);
  }

  public String getDateLabel() {
    return context.getString(StringRes.dateLabel);
  }

  public String getTimeLabel() {
    return context.getString(StringRes.timeLabel);
  }

  public String getLocationLabel() {
    return context.getString(StringRes.locationLabel);
  }

  public String getPriceLabel() {
    return context.getString(StringRes.priceLabel);
  }

  public String getContactLabel() {
    return context.getString(StringRes.contactLabel);
  }

  public String getWebsiteLabel() {
    return context.getString(StringRes.websiteLabel);
  }

  public String getPhoneLabel() {
    return context.getString(StringRes.phoneLabel);
  }

  public String getEmailLabel() {
    return context.getString(StringRes.emailLabel);
  }

  public String getSocialLabel() {
    return context.getString(StringRes.socialLabel);
  }

  /**
   * Same single lookup as the other getters, with no fallback text.
   */
  public String getNotesLabel() {
    return context.getString(StringRes.notesLabel);
  }
}
