/*
 * Loads the current event's surveys from the proxy API, streams them as SurveyEntry values and
 * tracks how many are not completed. getSurveys triggers an account sync and resolves the event
 * code and config before wrapping fetchSurveys in a Flowable. fetchSurveys runs the request on the
 * IO scope, saves the uncompleted count and check time to shared preferences and publishes the
 * count on unreadCount. Failures signal an error and publish zero.
 */
package app.elvafen

import app.api.AccountManager
import android.content.Context
import apierror.ClientError
import apierror.ServerError
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.proxy.websurvey.Survey
import com.selbero.azimov.Controller
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import proxyapi.ProxyApiService
import proxyapi.ProxyApiServiceProvider
import proxyapi.ProxyConfig
import surveys.SurveyEntry
import surveys.SurveyRepository
import sync.SyncableActivity

/**
 * Repository that is specific for getting surveys from the API.
 */
open class ProxyWebSurveyRepository(
    val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider(),
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : SurveyRepository {
    val apiServiceLazy: ProxyApiService by lazy { proxyApiServiceProvider.getApiService() }

    /**
     * Looked up once, when the repository is constructed.
     */
    private val eventSettings =
        ServiceLocator.getInstance().get(AppInfoProvider::class.java)

    override fun getSurveys(): Flowable<SurveyEntry> {
        // Trigger a sync when the account manager supports it.
        (AccountManager.getInstance() as? SyncableActivity)?.sync()

        // With no event code the stream fails at once and no request is made, though the sync has
        // already been triggered.
        val eventCode = eventSettings.createAppInfo().eventCode
            ?: return Flowable.error(
                Exception("Event code not found."),
            )

        val config = proxyApiServiceProvider.getConfig()

        // Each subscription runs fetchSurveys again and so sends its own request; BUFFER keeps
        // every entry for a slow consumer.
        return Flowable.create<SurveyEntry>(
            { this.fetchSurveys(eventCode, config, it) },
            BackpressureStrategy.BUFFER,
        )
    }

    private val countSubject = PublishSubject.create<Int>()
    /**
     * A PublishSubject does not replay, so observers only get counts published after they
     * subscribe.
     */
    val unreadCount: Observable<Int> = countSubject

    private fun fetchSurveys(
        eventCode: String,
        config: ProxyConfig,
        source: FlowableEmitter<SurveyEntry>,
    ) {
        coroutineScope.launch {
            var error: Exception? = null
            val response =
                try {
                    apiServiceLazy.getSurveys(
                        eventCode,
                        config.apiKey,
                        config.secret,
                    )
                } catch (e: ClientError) {
                    error = e
                    null
                } catch (e: ServerError) {
                    error = e
                    null
                }

            // A response that is not successful or has no body takes the error branch with the
            // generic exception, since no exception was caught.
            if (response != null && response.isSuccessful && response.body() != null) {
                val surveys = response.body()?.data?.surveys?.map { survey -> toSurveyItem(survey) }
                val uncompleted =
                    surveys.orEmpty().mapNotNull {
                        if (!source.isCancelled) {
                            source.onNext(it)
                        }
                        if (!it.isCompleted) 1 else null
                    }

                val count = uncompleted.sum()

                Controller.getAppContext().getSharedPreferences("survey_count", Context.MODE_PRIVATE).apply {
                    edit().putLong("last_check", System.currentTimeMillis()).apply()
                    edit().putInt("unreadcount", count).apply()
                }

                countSubject.onNext(count)
            } else {
                // Emit the caught error, or a generic one when there is none.
                source.onError(error ?: Exception("Failed to retrieve surveys."))
                countSubject.onNext(0)
            }

            source.onComplete()
        }
    }

    /**
     * Only a status exactly equal to "completed" marks the entry done; any other value counts
     * toward the unread total.
     */
    private fun toSurveyItem(item: Survey) =
        SurveyEntry(
            id = item.id,
            isCompleted = item.status == "completed",
            url = item.url,
        )

    companion object
}
