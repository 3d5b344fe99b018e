package app.screenview

import navigation.NavDestination

/** A screen was shown: its path (without query) and title. */
data class ScreenViewEvent(val path: String, val title: String?) {
    constructor(nav: NavDestination) : this(nav.urlString(false), nav.title())
}
