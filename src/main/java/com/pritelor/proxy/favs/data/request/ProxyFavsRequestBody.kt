package com.pritelor.proxy.favs.data.request

import com.pritelor.proxy.favs.data.ProxyFavsItem
import org.json.JSONArray
import org.json.JSONObject

/** The favourites sent to the proxy for the app's profile (appPid) in its cluster group (hive). */
data class ProxyFavsRequestBody(
    val appPid: String?,
    val hive: String,
    val favs: List<ProxyFavsItem>
) {
    fun toJson(): JSONObject = JSONObject()
        .put("app_pid", appPid ?: JSONObject.NULL)
        .put("hive", hive)
        .put("favs", JSONArray().apply { favs.forEach { put(it.toJson()) } })
}
