/*
 * A discover item for a featured-sessions block, with a limit on visible entries and a deeplink
 * Uri.
 */
package app.featured

import android.net.Uri
import discover.model2.DiscoverItem
import home.HomeSection

data class FeaturedSessionsContainer(
    val id: String,
    override val sortOrder: Int,
    val title: String,
    override val type: HomeSection,
    val maxVisibleCount: Int,
    val deeplink: Uri
): DiscoverItem
