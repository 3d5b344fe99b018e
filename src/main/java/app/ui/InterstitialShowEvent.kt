package app.ui

import analytics.AnalyticsEvent

/** The sponsor interstitial's picture was shown. */
class InterstitialShowEvent : AnalyticsEvent {
    override val name: String
        get() = "interstitial_show.v1"
}
