package app.analytics;

/**
 * Usage events without data of their own, tracked by name.
 */
public enum AnalyticsEvent {
    /** The About screen's "rate this app" item was used. */
    ABOUT_RATE,
    /** A feedback e-mail was started from the About screen. */
    ABOUT_SEND_FEEDBACK
}
