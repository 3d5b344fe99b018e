package app.discover.local

import discover.DiscoverResult
import discover.model.DiscoverScreen

/**
 * Local cache of discover screens. Expiry is tracked separately from the stored rows.
 */
internal interface DiscoverLocalDataSource {

    /**
     * Check cache expiration.
     */
    fun isExpired(): Boolean

    /**
     * Get by screen.
     */
    suspend fun getByScreen(screen: String): DiscoverResult

    /**
     * Get all.
     */
    suspend fun getAll(): DiscoverResult

    /**
     * Save.
     */
    suspend fun save(screens: List<DiscoverScreen>)
}
