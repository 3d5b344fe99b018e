package app.discover2

import app.sessions2.SourceType
import app.sessions2.UpNextTimeframe
import home.HomeSection

/**
 * Used to represent the deeplink info from the discover more screens in query params
 */
data class ZendaVo(
    val id: String,
    val discoverName: String,
    val type: HomeSection,
    val containerTitle: String,
    val source: SourceType? = null,
    val objType: String? = null,
    val subType: String? = null,
    val detailDisplayType: String? = null,
    val timeframe: UpNextTimeframe = UpNextTimeframe.TODAY
)
