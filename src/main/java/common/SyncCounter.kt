package common

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import settings.ProxyConfig

/**
 * Session favourites changed on this device that wait to be sent: to the event's server, or to the
 * proxy's (external) agenda when the proxy syncs favourites.
 */
object SyncCounter {

    @JvmStatic
    fun unsyncedSessions(): Int = if (ProxyConfig().isFavoriteSyncEnabled()) 0 else changedSessions()

    @JvmStatic
    fun unsyncedExternalSessions(): Int = if (ProxyConfig().isFavoriteSyncEnabled()) changedSessions() else 0

    private fun changedSessions(): Int = FavoriteStore().countChanged(listOf(FavoriteType.event))
}
