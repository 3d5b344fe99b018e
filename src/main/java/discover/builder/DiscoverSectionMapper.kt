/*
 * Turns a discover screen's containers into typed discover items and wraps them, with a date, in a
 * Discover. buildSection passes each container to mapCard, which picks a builder from the
 * container's type string and drops unknown types. The builders copy the shared fields, default a
 * missing visible count to 3 and missing text to empty strings, and attach a "more" deep link
 * carrying the screen's id and name. The items are then ordered by sortOrder.
 */
package discover.builder

import android.net.Uri
import app.featured.FeaturedSessionsContainer
import app.sessions2.SourceType
import app.sessions2.UpNextTimeframe
import app.upnext.UpNextSessionsContainer
import discover.model.DiscoverContainer
import discover.model.DiscoverScreen
import discover.model2.Discover
import discover.model2.DiscoverItem
import discover.model2.RecommendationsContainer
import discover.model2.WelcomeContainer
import home.HomeSection
import java.time.ZonedDateTime

class DiscoverSectionMapper {
    /**
     * Featured sessions use this link: path /discoverv2_more with the screen id and name plus the
     * container's type and title.
     */
    private fun buildMoreUri(container: DiscoverContainer, id: String, name: String): Uri {
        return Uri.Builder()
            .path("/discoverv2_more")
            .appendQueryParameter("id", id)
            .appendQueryParameter("discover_name", Uri.encode(name))
            .appendQueryParameter("container_type", container.type)
            .appendQueryParameter("container_title", Uri.encode(container.title))
            .build()
    }

    private fun buildRecommendationsUri(container: DiscoverContainer, id: String, name: String): Uri {
        // Source, object type, subtype and display type must all be present; if any one is null
        // the link is Uri.EMPTY rather than a partial link.
        return if (container.source != null && container.objectType != null
            && container.objectSubtype != null && container.detailsDisplayType != null) {

            Uri.Builder()
                .path("/discoverv2_more")
                .appendQueryParameter("id", id)
                .appendQueryParameter("discover_name", Uri.encode(name))
                .appendQueryParameter("container_type", container.type)
                .appendQueryParameter("container_title", Uri.encode(container.title))
                .appendQueryParameter("source", container.source)
                .appendQueryParameter("obj_types", container.objectType)
                .appendQueryParameter("sub_type", container.objectSubtype)
                .appendQueryParameter("details_display_type", container.detailsDisplayType)
                .build()
        } else {
            Uri.EMPTY
        }
    }

    private fun buildUpNextUri(container: DiscoverContainer, id: String, name: String): Uri {
        // The raw timeframe string goes into the query unchanged, and a null timeframe yields
        // Uri.EMPTY.
        return container.timeframe?.let { timeframe ->
            Uri.Builder()
                .path("/discoverv2_more")
                .appendQueryParameter("id", id)
                .appendQueryParameter("discover_name", Uri.encode(name))
                .appendQueryParameter("container_type", container.type)
                .appendQueryParameter("container_title", Uri.encode(container.title))
                .appendQueryParameter("timeframe", timeframe)
                .build()
        } ?: Uri.EMPTY
    }

    private fun itemComparator(): Comparator<DiscoverItem> = ItemOrderComparator()

    /**
     * The deep link carries the screen's id and name, not the container's; a container without
     * maxVisibleCount gets 3.
     */
    private fun createFeaturedSessions(container: DiscoverContainer, screen: DiscoverScreen): DiscoverItem {
        return FeaturedSessionsContainer(
            id = container.id,
            type = HomeSection.FEATURED_SESSIONS,
            sortOrder = container.sortOrder,
            title = container.title,
            maxVisibleCount = container.maxVisibleCount ?: 3,
            deeplink = buildMoreUri(container, screen.id, screen.name)
        )
    }

    /**
     * A missing object type falls back to "e", subtype and display type pass through even when
     * null, and source falls back to EVENTBASE.
     */
    private fun createRecommendations(container: DiscoverContainer, screen: DiscoverScreen): DiscoverItem {
        return RecommendationsContainer(
            id = container.id,
            type = HomeSection.RECOMMENDATIONS,
            sortOrder = container.sortOrder,
            title = container.title,
            maxVisibleCount = container.maxVisibleCount ?: 3,
            objType = container.objectType ?: "e",
            subType = container.objectSubtype,
            detailsDisplayType = container.detailsDisplayType,
            deeplink = buildRecommendationsUri(container, screen.id, screen.name),
            source = parseSourceType(container.source),
        )
    }

    /**
     * With a null timeframe the item still gets TODAY from parseTimeframe, while its deep link is
     * Uri.EMPTY.
     */
    private fun createUpNext(container: DiscoverContainer, screen: DiscoverScreen): DiscoverItem {
        return UpNextSessionsContainer(
            id = container.id,
            type = HomeSection.UP_NEXT,
            sortOrder = container.sortOrder,
            title = container.title,
            maxVisibleCount = container.maxVisibleCount ?: 3,
            timeframe = parseTimeframe(container.timeframe),
            deeplink = buildUpNextUri(container, screen.id, screen.name)
        )
    }

    /**
     * Serves both welcome variants, with the caller passing the matched one. Missing subtitle,
     * colour, action text or link become empty strings. Image width and height are divided by 3,
     * so 900 by 600 becomes 300 by 200, and a missing image gives 0 by 0.
     */
    private fun createWelcome(container: DiscoverContainer, sectionType: HomeSection): DiscoverItem {
        return WelcomeContainer(
            id = container.id,
            type = sectionType,
            sortOrder = container.sortOrder,
            title = container.title,
            subtitle = container.subtitle ?: "",
            bgColor = container.bgColor ?: "",
            action = WelcomeContainer.WelcomeAction(
                text = container.action?.title ?: "",
                link = container.action?.link ?: ""
            ),
            image = WelcomeContainer.WelcomeImage(
                url = container.image?.url ?: "",
                width = container.image?.width?.div(3) ?: 0,
                height = container.image?.height?.div(3) ?: 0
            ),
        )
    }

    /**
     * Matching is exact and case-sensitive; any other string gives null, which mapCard treats as a
     * container to skip.
     */
    fun parseSectionType(type: String): HomeSection? {
        return when (type) {
            "welcome" -> HomeSection.WELCOME
            "welcome_loggedin" -> HomeSection.WELCOME_LOGGEDIN
            "featured_sessions" -> HomeSection.FEATURED_SESSIONS
            "up_next" -> HomeSection.UP_NEXT
            "recommendations" -> HomeSection.RECOMMENDATIONS
            else -> null
        }
    }

    /**
     * Only "proxy" selects PROXY; null and every other value give EVENTBASE.
     */
    fun parseSourceType(value: String?): SourceType {
        return when (value) {
            "proxy" -> SourceType.PROXY
            "eventbase" -> SourceType.EVENTBASE
            else -> SourceType.EVENTBASE
        }
    }

    /**
     * Only "tomorrow" selects TOMORROW; null and every other value give TODAY.
     */
    fun parseTimeframe(value: String?): UpNextTimeframe {
        return when (value) {
            "today" -> UpNextTimeframe.TODAY
            "tomorrow" -> UpNextTimeframe.TOMORROW
            else -> UpNextTimeframe.TODAY
        }
    }

    fun mapCard(value: DiscoverContainer, discoverScreen: DiscoverScreen): DiscoverItem? {
        return when (parseSectionType(value.type)) {
            // The type is parsed a second time to pass the matched variant; that parse returns the
            // same non-null value the when matched on.
            HomeSection.WELCOME,
            HomeSection.WELCOME_LOGGEDIN -> { createWelcome(value, parseSectionType(value.type)!!) }
            HomeSection.FEATURED_SESSIONS -> createFeaturedSessions(value, discoverScreen)
            HomeSection.RECOMMENDATIONS -> createRecommendations(value, discoverScreen)
            HomeSection.UP_NEXT -> createUpNext(value, discoverScreen)
            else -> null
        }
    }

    /**
     * Builds a [Discover] from the containers of [value], ordered by sort order
     */
    fun buildSection(value: DiscoverScreen, date: ZonedDateTime): Discover {

        // Items are gathered in container order with unmapped containers left out, then sortedWith
        // returns a new list; the sort is stable, so equal sortOrder values keep container order.
        val items: List<DiscoverItem> = ArrayList<DiscoverItem>()
            .apply {
                value.containers.forEach { container ->
                    mapCard(container, value)?.let { add(it) }
                }
            }
            .sortedWith(itemComparator())

        return Discover(
            id = value.id,
            name = value.name,
            containers = items,
            date = date
        )
    }

    /**
     * Compare two [DiscoverItem]s using [DiscoverItem.sortOrder]
     */
    private class ItemOrderComparator : Comparator<DiscoverItem> {
        override fun compare(o1: DiscoverItem, o2: DiscoverItem): Int {
            // Ascending order, so sort orders 2, 1, 3 come out as 1, 2, 3; if sortOrder is
            // nullable, compareValues puts null first.
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }


}
