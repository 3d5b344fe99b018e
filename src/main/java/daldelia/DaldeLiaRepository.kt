/*
 * Fetches meetings from a proxy API and converts them into domain meetings. fetchMeetings
 * refreshes the account when the account manager is a UserAccountManager. It then reads the active
 * account's event token, client id and paging values and calls getMeetings. Each returned meeting
 * goes through the transformer, which can drop it. The method returns an empty list when the proxy
 * is not configured, and throws on a missing body or a failed response.
 */
package daldelia

import app.api.AccountManager
import meetings.Meeting
import meetings.MeetingRepository
import settings.ProxyConfig
import proxyapi.ProxyApiServiceProvider
import user.UserAccountManager

open class DaldeLiaRepository constructor(
        proxyConfig: ProxyConfig = ProxyConfig(),
        private val transformer: DaldeLiaTransformer = DaldeLiaTransformer(proxyConfig),
        private val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider()
): MeetingRepository {
    protected val proxyApiService get() = proxyApiServiceProvider

    protected fun getTransformer(): DaldeLiaTransformer = transformer

    override suspend fun fetchMeetings(): List<Meeting> {
        val accountManager = AccountManager.getInstance()
        if (accountManager is UserAccountManager) {
            accountManager.refresh()
        }

        val activeAccount = proxyApiService.activeAccount()

        if (!proxyApiService.isConfigured()) {
            return emptyList()
        }

        val service = proxyApiService.apiService()

        val response = service.getMeetings(
                eventToken = activeAccount.eventToken,
                clientId = activeAccount.clientId,
                limit = activeAccount.limit,
                offset = activeAccount.offset
        )

        // mapNotNull drops meetings the transformer rejects, such as those with unparseable times.
        // An empty meetings list gives an empty result, but a missing body, data or meetings field
        // throws.
        if (response.isSuccessful) {
            return response.body()
                    ?.data
                    ?.meetings
                    ?.mapNotNull(getTransformer()::transformMeeting)
                    ?: throw Exception("No data in registration response body")
        }
        else {
            // an unsuccessful response may carry its error details in the error body
            val errorResponse = response.body() ?: proxyApiService.errorParser().parse(response)
            throw Exception("Meetings request failed: ${errorResponse?.code}: ${errorResponse?.message}")
        }
    }
}
