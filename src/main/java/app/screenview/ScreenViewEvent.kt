package app.screenview

import navigation.NavDestination
import tracking.Header

/** A screen was shown: its path (without query) and title; its name is the path. */
data class ScreenViewEvent(override val path: String, override val title: String?) : Header {
    constructor(nav: NavDestination) : this(nav.urlString(false), nav.title())

    override val name: String get() = path.trimStart('/')

    override fun params(): Map<String, Any?> = emptyMap()
}
