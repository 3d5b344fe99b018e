package api

import app.functions.Callback
import com.pritelor.core.model.ServiceLocator

/**
 * Syncs the favourites with a server ([com.pritelor.core.model.ServiceLocator.getFavoriteSyncApi]).
 */
interface FavoriteSyncApi {

    /** Whether the app is configured for favourite syncing. */
    fun isEnabled(): Boolean

    /** Sends the local favourites and merges the reply; [callback] gets the outcome. */
    fun sendSync(callback: Callback?)

    /** A product that syncs no favourites. */
    object None : FavoriteSyncApi {
        override fun isEnabled(): Boolean = false

        override fun sendSync(callback: Callback?) {
            callback?.onResult(false)
        }
    }

    companion object {
        /** The favourite sync of the product. */
        @JvmStatic
        fun getInstance(): FavoriteSyncApi = ServiceLocator.getInstance().getFavoriteSyncApi()
    }
}
