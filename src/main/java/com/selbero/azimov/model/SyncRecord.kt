package com.selbero.azimov.model

import org.json.JSONObject

/**
 * One record that a sync fetched from the server: its id, its values, and whether the app has
 * taken it in.
 */
class SyncRecord(private val id: String, val data: JSONObject) {

    @Volatile
    var isSynced = false
        private set

    fun getId(): String = id

    /** Records that the app has taken the record in. */
    fun markSynced() {
        isSynced = true
    }
}
