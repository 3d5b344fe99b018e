/*
 * Reads the container_type query parameter to pick one of three section parsers, and returns null
 * for any other or missing value. Each parser fills id, discover_name and container_title the same
 * way, with an empty string when a value is absent. Only the recommendations path fills source,
 * object type, subtype and display type, and only the up-next path sets a timeframe.
 */
package app.discover2

import android.net.Uri
import app.sessions2.SourceType
import app.sessions2.UpNextTimeframe
import home.HomeSection

/**
 * Reads discover-more deeplink query parameters into a ZendaVo for one of three home
 * sections.
 */
class ZendaVoUriParser : UriParser {

    companion object {}

    override fun parse(uri: Uri): ZendaVo? {
        // A URI with no container_type, or with an unknown one, gives null rather than a partial
        // ZendaVo.
        return when (uri.getQueryParameter("container_type")) {
            "featured_sessions" -> parseFeaturedSessions(uri)
            "up_next" -> parseUpNext(uri)
            "recommendations" -> parseRecommendations(uri)
            else -> null
        }
    }

    private fun parseFeaturedSessions(uri: Uri): ZendaVo {
        val id = uri.getQueryParameter("id") ?: ""
        // The elvis gives an empty name when the parameter is absent, so discoverName is never
        // null.
        val name = Uri.decode(uri.getQueryParameter("discover_name")) ?: ""
        val containerTitle = Uri.decode(uri.getQueryParameter("container_title"))
            ?: ""

        return ZendaVo(
            id = id,
            discoverName = name,
            type = HomeSection.FEATURED_SESSIONS,
            containerTitle = containerTitle
        )
    }

    private fun parseRecommendations(uri: Uri): ZendaVo {
        // Only the exact values eventbase and proxy map to a source; any other value, or none,
        // leaves source null.
        val source = when (uri.getQueryParameter("source")) {
            "eventbase" -> SourceType.EVENTBASE
            "proxy" -> SourceType.PROXY
            else -> null
        }
        // These three stay null when absent, which matches the nullable defaults in ZendaVo.
        val objectTypes = uri.getQueryParameter("obj_types")
        val subType = uri.getQueryParameter("sub_type")
        val detailsDisplayType = uri.getQueryParameter("details_display_type")
        val id = uri.getQueryParameter("id") ?: ""
        val name = Uri.decode(uri.getQueryParameter("discover_name")) ?: ""
        val containerTitle = Uri.decode(uri.getQueryParameter("container_title"))
            ?: ""

        return ZendaVo(
            id = id,
            discoverName = name,
            type = HomeSection.RECOMMENDATIONS,
            source = source,
            objType = objectTypes,
            subType = subType,
            detailDisplayType = detailsDisplayType,
            containerTitle = containerTitle
        )
    }

    private fun parseUpNext(uri: Uri): ZendaVo {
        // Only the exact value tomorrow selects TOMORROW; a missing or unrecognised timeframe
        // falls back to TODAY.
        val timeframe = when (uri.getQueryParameter("timeframe")) {
            "tomorrow" -> UpNextTimeframe.TOMORROW
            else -> UpNextTimeframe.TODAY
        }
        val id = uri.getQueryParameter("id") ?: ""
        val name = Uri.decode(uri.getQueryParameter("discover_name")) ?: ""
        val containerTitle = Uri.decode(uri.getQueryParameter("container_title"))
            ?: ""

        return ZendaVo(
            id = id,
            discoverName = name,
            type = HomeSection.UP_NEXT,
            containerTitle = containerTitle,
            timeframe = timeframe
        )
    }

}
