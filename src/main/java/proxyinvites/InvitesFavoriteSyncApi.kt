package proxyinvites

import api.FavoriteSyncApi
import app.functions.Callback

/**
 * Favourite sync of the invites product. The invited sessions are the favourites and the proxy
 * holds them, so nothing local is sent.
 */
open class InvitesFavoriteSyncApi : FavoriteSyncApi {

    override fun isEnabled(): Boolean = false

    override fun sendSync(callback: Callback?) {
        callback?.onResult(false)
    }
}
