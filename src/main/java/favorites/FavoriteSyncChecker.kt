package favorites

import api.FavoriteSyncApi

/**
 * A class to check if the app is configured for favorite syncing.
 */
open class FavoriteSyncChecker(private val favoriteSyncApiProvider
                          : () -> FavoriteSyncApi
                          = { FavoriteSyncApi.getInstance() }) {

    /**
     * Checks if the favorite sync support is enabled for the app.
     *
     * @return <code>true</code> if the favorite sync capability is enabled, <code>false</code> otherwise.
     */
    open fun isEnabled(): Boolean =
        favoriteSyncApiProvider()
                .isEnabled()

}
