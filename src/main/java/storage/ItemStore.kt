package storage

import com.selbero.azimov.Controller

/**
 * Keeps the ids of the records the last sync took in, comma-separated ("3,7"), in the private
 * preferences "item_store".
 */
class ItemStore {

    fun store(ids: String) {
        Controller.getContext().getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
            .edit().putString(KEY_SYNCED_IDS, ids).apply()
    }

    companion object {
        const val PREFS = "item_store"
        const val KEY_SYNCED_IDS = "synced_ids"
    }
}
