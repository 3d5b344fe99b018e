package com.pritelor.proxy.favs.data

import org.json.JSONObject

/**
 * One favourite as the proxy service knows it: the object's original serial, when it was marked,
 * its short type and detail display type, its favourite count ("active") and, in replies, whether
 * it was deleted (missing or 0: kept).
 */
data class ProxyFavsItem(
    val originalSerial: String,
    val date: String,
    val shortType: String,
    val detailsDisplayType: String?,
    val active: String,
    val deleted: Int?
) {
    fun toJson(): JSONObject = JSONObject()
        .put("original_serial", originalSerial)
        .put("date", date)
        .put("short_type", shortType)
        .put("details_display_type", detailsDisplayType ?: JSONObject.NULL)
        .put("active", active)
        .put("deleted", deleted ?: JSONObject.NULL)

    companion object {
        fun fromJson(json: JSONObject) = ProxyFavsItem(
            originalSerial = json.getString("original_serial"),
            date = json.optString("date"),
            shortType = json.getString("short_type"),
            detailsDisplayType = json.optString("details_display_type").takeUnless { json.isNull("details_display_type") },
            active = json.optString("active", "0"),
            deleted = if (json.has("deleted") && !json.isNull("deleted")) json.getInt("deleted") else null
        )
    }
}
