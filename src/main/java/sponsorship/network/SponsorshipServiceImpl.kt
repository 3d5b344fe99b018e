/*
 * Fetches sponsor data over HTTP with a GET to the policy's service URL, on the IO dispatcher. The
 * client is built once, on first use, from the app info, and Gson parses the response body into
 * SponsorshipData.
 */
package sponsorship.network

import app.network.interceptors.ApiClient
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.pritelor.core.model.AppInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import sponsorship.SponsorshipData
import sponsorship.policy.SponsorshipPolicy
import sponsorship.remote.SponsorshipService
import java.io.IOException

/** Asks the policy's URL for the event's sponsor data, with the app's headers (the event code among them). */
class SponsorshipServiceImpl(
    private val appInfoProvider: AppInfoProvider,
    private val policy: SponsorshipPolicy
) : SponsorshipService {

    private val client by lazy { ApiClient.Builder().withAppInfo(appInfoProvider).build() }
    /**
     * Maps snake_case JSON names such as alt_text_color onto the camelCase fields.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    override suspend fun fetch(): SponsorshipData = withContext(Dispatchers.IO) {
        // use closes the response on every path, including when the error status is thrown.
        client.newCall(Request.Builder().url(policy.serviceUrl()).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Sponsorship service answered ${response.code}")
            gson.fromJson(response.body!!.charStream(), SponsorshipData::class.java)
        }
    }
}
