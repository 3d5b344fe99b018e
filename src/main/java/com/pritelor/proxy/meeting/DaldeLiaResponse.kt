/*
 * Gson model of the meetings reply: an optional list of meetings, each with its times, subject,
 * location, people and key-valued extensions. Through ProxyError the same class also carries an
 * error's code and message.
 */
package com.pritelor.proxy.meeting

import com.google.gson.annotations.SerializedName
import proxyapi.ProxyError

/** Reply of the proxy API's meetings endpoint (also used for its errors: [code], [message]). */
data class DaldeLiaResponse(
    val data: Data?,
    override val code: String? = null,
    override val message: String? = null
) : ProxyError {
    data class Data(val meetings: List<Meeting>?) {

        /**
         * Only id, start time, end time and each extension's attribute key have non-null types,
         * but Gson can still leave them null when the JSON lacks them.
         */
        data class Meeting(
            val id: String,
            @SerializedName("external_id") val externalId: String?,
            @SerializedName("start_time") val startTime: String,
            @SerializedName("end_time") val endTime: String,
            val subject: String?,
            val description: String?,
            val status: String?,
            val location: Location?,
            val resource: Person?,
            val participants: List<Person>?,
            val extensions: List<Extension>?
        ) {
            data class Location(val name: String?)

            data class Person(val name: String?, val title: String?, val company: String?)

            data class Extension(
                @SerializedName("eventbase_extension_id") val eventbaseExtensionId: String?,
                @SerializedName("attribute_id") val attributeId: String?,
                @SerializedName("attribute_key") val attributeKey: String,
                @SerializedName("attribute_type") val attributeType: String?,
                val value: String?
            )
        }
    }
}
