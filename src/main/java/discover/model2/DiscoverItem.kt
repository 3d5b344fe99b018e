/*
 * Shared contract for Discover containers: a HomeSection type plus sort order.
 */
package discover.model2

import home.HomeSection

interface DiscoverItem {
    val type: HomeSection
    val sortOrder: Int
}
