/*
 * Reads the configured favourite type names anew on every access and maps them to FavoriteType
 * values.
 */
package app.favs.config

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.res2.ConfigReader

/** Which kinds of favourites are synced (`CONFIG_favorite_sync_types`, default all). */
open class SyncConfig {
    open val types: List<FavoriteType>
        get() {
            val json = ConfigReader.getJsonArray("CONFIG_favorite_sync_types", "[\"event\",\"index\",\"venue\",\"attendee\"]")
            // Unknown names are dropped and order is kept: ["event","x","venue"] gives [event,
            // venue].
            return (0 until json.length()).mapNotNull { i ->
                FavoriteType.values().firstOrNull { it.name == json.optString(i) }
            }
        }
}
