package com.pritelor.proxy.websurvey

/** A web survey of the event as the proxy API lists it; [status] "completed" once answered. */
data class Survey(
    val id: String,
    val status: String?,
    val url: String
)

/** Reply of the proxy API's surveys endpoint. */
data class WebSurveysResponse(val data: Data?) {
    data class Data(val surveys: List<Survey>?)
}
