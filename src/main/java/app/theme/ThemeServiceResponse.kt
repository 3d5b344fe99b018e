/*
 * Gson model of a theme service reply: a message and an optional map from keys to items, each with
 * a type and string properties.
 */
package app.theme

import com.google.gson.annotations.SerializedName

data class ThemeServiceResponse(
    @SerializedName("msg") private val msg: String,
    @SerializedName("data") val data: Map<String, ThemeServiceResponse.Item>?,
) {
    data class Item(
        @SerializedName("type") val type: String,
        @SerializedName("properties") val properties: Map<String, String>,
    )
}
