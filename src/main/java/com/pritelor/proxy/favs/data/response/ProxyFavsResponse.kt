package com.pritelor.proxy.favs.data.response

import com.pritelor.proxy.favs.data.ProxyFavsItem
import org.json.JSONObject

/**
 * The proxy's reply: the favourites it holds, or an error. A missing or 0 code is a success.
 */
data class ProxyFavsResponse(
    val error: String?,
    val items: List<ProxyFavsItem>,
    val code: Int?
) {
    companion object {
        fun fromJson(json: JSONObject): ProxyFavsResponse {
            val items = json.optJSONArray("items")
            return ProxyFavsResponse(
                error = json.optString("error").takeUnless { json.isNull("error") || it.isEmpty() },
                items = (0 until (items?.length() ?: 0)).map { ProxyFavsItem.fromJson(items!!.getJSONObject(it)) },
                code = if (json.has("code") && !json.isNull("code")) json.getInt("code") else null
            )
        }
    }
}
