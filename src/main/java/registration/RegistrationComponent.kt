/*
 * Sends this device's registration for an event to the event server. The OkHttp client is created
 * lazily, and registrationService() exposes the inner service so that subclasses can replace it.
 * register runs the blocking HTTP call on the IO dispatcher. It turns an empty event code, a
 * non-success status, an IOException and a JSONException into null rather than throwing.
 */
package registration

import android.content.Context
import api.ApiConfig
import app.components.ComponentLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import registry.Registration
import services.DeviceIds
import java.io.IOException

/**
 * Registers this device for an event with the event server:
 *
 *     POST {ApiConfig.baseUrl}/events/{eventCode}/registrations
 *     request:  {"appCode": "...", "deviceId": "..."}
 *     response: {"id": "...", "profileId": "..." | null}
 */
open class RegistrationComponent(private val context: Context) : ComponentLifecycle {

    /**
     * Created on the first register call; later calls reuse the same client.
     */
    private val client by lazy { OkHttpClient() }

    private val service by lazy { RegistrationService() }

    open fun registrationService(): RegistrationService = service

    inner class RegistrationService {
        /** The registration, or null when the server can't be reached or refuses it. */
        suspend fun register(appCode: String, eventCode: String): Registration? = withContext(Dispatchers.IO) {
            // An empty code would give the path "/events//registrations", so no request is sent.
            if (eventCode.isEmpty()) return@withContext null
            val body = JSONObject()
                .put("appCode", appCode)
                .put("deviceId", DeviceIds.getDeviceId(context))
                .toString()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder()
                .url(ApiConfig.getBaseUrl() + "/events/" + android.net.Uri.encode(eventCode) + "/registrations")
                .post(body)
                .build()
            try {
                // use closes the response on every path, including the early null return for a
                // non-success status.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@withContext null
                    // A response without a body parses as an empty object, so no exception is
                    // thrown here.
                    val json = JSONObject(response.body?.string() ?: "{}")
                    // isNull is true both for a missing key and for JSON null, so either case
                    // yields a null profileId.
                    Registration(
                        id = json.optString("id"),
                        appCode = appCode,
                        eventCode = eventCode,
                        profileId = if (json.isNull("profileId")) null else json.optString("profileId")
                    )
                }
            } catch (e: IOException) {
                // Network failures return null, the same as a refusal.
                null
            } catch (e: org.json.JSONException) {
                null
            }
        }
    }
}
