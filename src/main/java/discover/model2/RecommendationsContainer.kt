/*
 * Recommendations block in a Discover list, holding its visible-item limit, object typing, content
 * source and a deeplink Uri for opening it.
 */
package discover.model2

import android.net.Uri
import app.sessions2.SourceType
import home.HomeSection

data class RecommendationsContainer(
    val id: String,
    override val sortOrder: Int,
    val title: String,
    override val type: HomeSection,
    val maxVisibleCount: Int,
    val objType: String,
    val subType: String?,
    val detailsDisplayType: String?,
    val source: SourceType,
    val deeplink: Uri
) : DiscoverItem
