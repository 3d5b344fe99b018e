package registration

import api.ApiConfig
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import status.RegistrationStatus
import java.io.IOException

/**
 * The signed-in user's registrations for the current event on the event server (Bearer user token):
 *
 *     GET  {ApiConfig.baseUrl}/api/events/{eventCode}/registrations
 *          response: {"registrations": [{"id", "objectType", "objectId", "status"}, ...]}
 *     PUT  {ApiConfig.baseUrl}/api/events/{eventCode}/registrations/{id}
 *          request: {"objectType", "objectId", "status"}   response: {"registration": {...}}
 *     POST {ApiConfig.baseUrl}/api/events/{eventCode}/registrations/{id}/response
 *          request: {"response"}   response: {"registrations": [...]} (all of the user's, after the answer)
 *
 * Throws IOException when nobody is signed in, no event is open or the server answers with an error.
 */
class RemoteActionsUseCase(private val product: ServiceLocator) : ActionsUseCase {

    private val client by lazy { OkHttpClient() }

    override suspend fun fetchRegistrations(): List<Registration> =
        parse(call(request("").get().build()).optJSONArray("registrations") ?: JSONArray())

    override suspend fun updateRegistration(registration: Registration): Registration {
        val body = JSONObject()
            .put("objectType", registration.objectIdentifier.target.type)
            .put("objectId", registration.objectIdentifier.id)
            .put("status", registration.status.value)
        return registration(call(request("/" + android.net.Uri.encode(registration.id)).put(json(body)).build())
            .getJSONObject("registration"))
    }

    override suspend fun respond(response: RegistrationResponse): List<Registration> {
        val body = JSONObject().put("response", response.response)
        return parse(call(request("/" + android.net.Uri.encode(response.registrationId) + "/response").post(json(body)).build())
            .optJSONArray("registrations") ?: JSONArray())
    }

    /** Only the user's active registrations are kept (a declined or cancelled one is dropped). */
    override fun getFilters(): Set<ActionsUseCase.DiscoverIntent> = setOf(ActionsUseCase.DiscoverIntent.ActiveOnly)

    private fun request(path: String): Request.Builder {
        val token = UserSession.getCurrent()?.getToken() ?: throw IOException("Nobody is signed in")
        val eventCode = product.get(AppInfoProvider::class.java).createAppInfo().eventCode
        if (eventCode.isNullOrEmpty()) throw IOException("No event is open")
        return Request.Builder()
            .url(ApiConfig.getBaseUrl() + "/api/events/" + android.net.Uri.encode(eventCode) + "/registrations" + path)
            .header("Authorization", "Bearer $token")
    }

    private fun json(body: JSONObject) = body.toString().toRequestBody("application/json".toMediaType())

    private suspend fun call(request: Request): JSONObject = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.method} ${request.url.encodedPath}")
            JSONObject(response.body?.string() ?: "{}")
        }
    }

    private fun parse(array: JSONArray): List<Registration> =
        (0 until array.length()).map { registration(array.getJSONObject(it)) }

    private fun registration(item: JSONObject) = Registration(
        id = item.getString("id"),
        objectIdentifier = ActionRequest(ActionTarget(item.optString("objectType")), item.getString("objectId")),
        status = RegistrationStatus(item.getString("status"))
    )
}
