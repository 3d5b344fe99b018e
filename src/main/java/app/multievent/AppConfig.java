package app.multievent;

import android.content.Context;

import com.selbero.azimov.Controller;

import java.util.concurrent.TimeUnit;

import res2.BoolRes;
import res2.ConfigValues;
import res2.IntegerRes;
import app.res2.StringRes;

/**
 * Configuration settings for the app.
 */
public class AppConfig {

  /**
   * Every getter reads resources when it is called, so values follow the current configuration.
   */
  private final Context context;

  /**
   * Constructor for the app config.
   *
   * @param context - app context for the config.
   */
  public AppConfig(Context context) {
    this.context = context;
  }

  /**
   * Checks if the feature is enabled, read from the application's resources.
   */
  public boolean isFeatureEnabled() {
    // Reads through the global app context rather than the context held here.
    return Controller.getAppContext().getResources().getBoolean(BoolRes.featureEnabled);
  }

  /**
   * Gets the display mode from a string resource; any value other than "tile" or
   * "tile_overlay" falls back to "list".
   */
  public String getDisplayMode() {
    String configValue = context.getString(StringRes.displayMode);
    switch (configValue) {
      case "list":
      case "tile":
      case "tile_overlay":
        return configValue;
      default:
        return "list";
    }
  }

  /**
   * Checks if filtering is enabled. Which is set in a boolean resource {@link BoolRes#filterEnabled}
   */
  public boolean isFilterEnabled() {
    return context.getResources().getBoolean(BoolRes.filterEnabled);
  }

  /**
   * Checks if the calendar is enabled. Which is set in a boolean resource {@link BoolRes#calendarEnabled}
   */
  public boolean isCalendarEnabled() {
    return context.getResources().getBoolean(BoolRes.calendarEnabled);
  }

  /**
   * Gets the cache duration in milliseconds from an integer resource given in days
   * {@link IntegerRes#cacheDurationDays}
   */
  public long getCacheDurationMillis() {
    int days = context.getResources().getInteger(IntegerRes.cacheDurationDays);
    // For example, 7 days gives 604,800,000 ms and 0 days gives 0.
    return TimeUnit.DAYS.toMillis(days);
  }

  /**
   * Gets the refresh interval in milliseconds for the catalog depending what is set in config,
   * 60 minutes by default.
   */
  public long getRefreshIntervalMillis() {
    long minutes = ConfigValues
        .getInteger("CONFIG_multi_event_catalog_refresh_interval_minutes", 60)
        .intValue();
    // For example, the default of 60 minutes gives 3,600,000 ms.
    return TimeUnit.MINUTES.toMillis(minutes);
  }
}
