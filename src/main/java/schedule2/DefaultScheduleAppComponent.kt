package schedule2

import android.content.Context
import app.schedule.model.ActionResult
import app.schedule2.RemoteScheduleConfig
import app.schedule2.ScheduleConfig
import app.schedule3.AuthStateProvider
import app.schedule3.AuthUseCase
import app.schedule3.CombinedSessionSource
import app.schedule3.SessionExtrasSource
import app.schedule3.SessionsSource
import com.pritelor.core.model.ServiceLocator
import datasources.InviteSessionsDataSource
import extradata.ExtraDataSource
import extradata.ExtraDataSourceProvider
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CopyOnWriteArrayList
import usecases.ScheduleRecommendationsUseCase

/**
 * Schedule data component: settings from the event config, and the sources that modules add
 * (meetings add their sessions and extra data, the proxy plugin its invites, recommendations
 * their marks). Sources are built from their factories on each read, so a module may add its
 * factory before its own component is initialised.
 */
open class DefaultScheduleAppComponent(
    protected val context: Context,
    protected val product: ServiceLocator
) : ScheduleAppComponent {

    private val sessionsSources = CopyOnWriteArrayList<() -> SessionsSource>()
    private val extraDataSources = CopyOnWriteArrayList<() -> ExtraDataSource>()

    @Volatile
    private var inviteSessions: InviteSessionsDataSource? = null

    @Volatile
    private var recommendations: ScheduleRecommendationsUseCase? = null

    override val scheduleConfig: ScheduleConfig by lazy { RemoteScheduleConfig() }

    override fun config(): ScheduleConfig = scheduleConfig

    override fun sessionConfig(): ScheduleConfig = scheduleConfig

    override fun scheduleStore(): ScheduleConfig = scheduleConfig

    override fun addSessionsSource(factory: () -> SessionsSource) {
        sessionsSources.add(factory)
    }

    override fun addSyncSource(factory: () -> ExtraDataSource) {
        extraDataSources.add(factory)
    }

    override fun getSessions(): Observable<List<ActionResult>> {
        val sources = sessionsSources.map { it() }
        // With no source added there is nothing to merge: one empty list.
        return if (sources.isEmpty()) Observable.just(emptyList())
        else CombinedSessionSource(sources).observeCombined()
    }

    override fun extraDataSourceProvider(): ExtraDataSourceProvider =
        SessionExtrasSource(extraDataSources.map { it() })

    override val sessionsSource: SessionsSource = object : SessionsSource {
        override fun getSessions(): Observable<List<ActionResult>> = this@DefaultScheduleAppComponent.getSessions()
    }

    override val extraSource: ExtraDataSourceProvider
        get() = extraDataSourceProvider()

    override val repository: AuthUseCase by lazy { AuthStateProvider() }

    override fun register(source: InviteSessionsDataSource) {
        inviteSessions = source
    }

    override fun inviteSessionsSource(): InviteSessionsDataSource? = inviteSessions

    override fun registerScheduleRecommendationsUseCase(useCase: ScheduleRecommendationsUseCase) {
        recommendations = useCase
    }

    override fun scheduleRecommendationsUseCase(): ScheduleRecommendationsUseCase? = recommendations
}
