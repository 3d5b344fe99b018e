package app.favs.sync

import com.pritelor.proxy.favs.data.ProxyFavsItem
import com.pritelor.proxy.favs.data.response.ProxyFavsResponse

/** Exchanges the local favourites with the proxy service. */
interface ProxyFavsSource {
    suspend fun fetchFavorites(itemList: List<ProxyFavsItem>): ProxyFavsResponse
}
