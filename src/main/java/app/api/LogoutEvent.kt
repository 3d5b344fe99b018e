/*
 * Analytics event for logout, with a fixed name and no parameters.
 */
package app.api

import analytics.AnalyticsEvent

class LogoutEvent : AnalyticsEvent {

    override val name: String
        get() = "eb_logout.v1"


    override val params: Map<String, Any>
        get() = emptyMap()

}
