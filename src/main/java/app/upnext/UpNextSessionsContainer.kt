package app.upnext

import android.net.Uri
import app.sessions2.UpNextTimeframe
import discover.model2.DiscoverItem
import home.HomeSection

/**
 * The Top level Up Next sessions feature;
 */
data class UpNextSessionsContainer(val id: String,
                                   override val sortOrder: Int,
                                   val title: String,
                                   override val type: HomeSection,
                                   val maxVisibleCount: Int,
                                   val timeframe: UpNextTimeframe,
                                   val deeplink: Uri) : DiscoverItem
