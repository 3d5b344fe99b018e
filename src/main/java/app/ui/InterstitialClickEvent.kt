package app.ui

import analytics.AnalyticsEvent

/** The sponsor interstitial was tapped; [target] is the link it opens. */
class InterstitialClickEvent(private val target: String?) : AnalyticsEvent {
    override val name: String
        get() = "interstitial_click.v1"

    override val params: Map<String, Any>
        get() = if (target == null) emptyMap() else mapOf("target" to target)
}
