/*
 * Wires the schedule's data. Sessions, extra-data and item sources are kept as factories in
 * copy-on-write lists. Each getSessions, getItems or extraDataSourceProvider call invokes those
 * factories again and merges the fresh sources. The invites source and the recommendations use
 * case are single registrations in volatile fields, and a later registration replaces an earlier
 * one. Settings, the event session repository, the action use case and the auth state are created
 * lazily once and then shared.
 */
package schedule2

import app.schedule.list.DateFormatter
import android.content.Context
import app.accessibility.AccessibilityStrings
import app.accessibility.ScheduleSemantics
import app.actions.scan.ActionUseCase
import app.schedule.model.ActionResult
import app.schedule2.RemoteScheduleConfig
import app.schedule2.ScheduleConfig
import app.schedule3.AuthStateProvider
import app.schedule3.AuthUseCase
import app.schedule3.CombinedSessionSource
import app.schedule3.FeaturedSessionsProvider
import app.schedule3.FilteredSessionsSource
import app.schedule3.SessionTransformer
import app.schedule3.FeaturedSessionsRepository
import app.schedule3.SessionExtrasSource
import app.schedule3.SessionsSource
import app.schedule3.PrivateSessionConverter
import app.schedule3.PrivateSessionUseCase
import app.schedule.repository.SessionRepository as PrivateSessionRepository
import app.schedule.session.SessionData as PrivateSessionData
import io.reactivex.rxjava3.core.Flowable
import logging.Logger
import sessionstatus.SessionStatusProvider
import sessionstatus.SessionStatusRepository
import settings.SessionStatusConfig
import app.schedule.model.ScheduleRecommendation
import app.startup.DatabaseComponent
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.EntityTypes
import localdata.AllowedSettings
import com.pritelor.core.model.ServiceLocator
import datasources.InviteSessionsDataSource
import extradata.ExtraDataSource
import extradata.ExtraDataSourceProvider
import id.ActionConfigProvider
import id.ActionLayoutConfig
import io.reactivex.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable
import app.schedule.model.ScheduledItem
import scheduledata.ScheduleDatabaseSource
import sessionrepo.EventSessionRepository
import sessionrepo.SessionRepository
import sessiondata.SessionFilter
import usecase.AllSessionsUseCase
import usecases.RecommendationsUseCase
import java.util.concurrent.CopyOnWriteArrayList
import recommendations2.FeaturedRecommendationSource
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

    /**
     * The copy-on-write list lets modules add factories from any thread while a read iterates a
     * snapshot. A factory added after a read reaches only later reads.
     */
    private val sessionsSources = CopyOnWriteArrayList<() -> SessionsSource>()
    private val extraDataSources = CopyOnWriteArrayList<() -> ExtraDataSource>()

    /**
     * Volatile, so a registration made on one thread is seen by readers on others. register
     * replaces any earlier source; it does not add a second one.
     */
    @Volatile
    private var inviteSessions: InviteSessionsDataSource? = null

    @Volatile
    private var recommendations: ScheduleRecommendationsUseCase? = null

    /**
     * Created on first access and then shared; the date formatter, the action layout and the
     * session transformers all read this one instance.
     */
    override val scheduleConfig: ScheduleConfig by lazy { RemoteScheduleConfig() }

    override fun config(): ScheduleConfig = scheduleConfig

    /**
     * Builds a new formatter on each call, bound to the config's time zone as it is at that
     * moment.
     */
    override fun listDependencies(): DateFormatter = DateFormatter(context, scheduleConfig.timeZone())

    private val semantics = AccessibilityStrings()

    override fun sessionConfig(): ScheduleSemantics = semantics

    /**
     * A fresh builder on each call, so a caller may change it without affecting others; itemStyle
     * builds its layout from one of these.
     */
    override fun actionLayout(): ActionLayoutConfig.Builder = ActionLayoutConfig.Builder(scheduleConfig.actionBarLayout)

    override fun scheduleStore(): ScheduleConfig = scheduleConfig

    override fun addSessionsSource(factory: () -> SessionsSource) {
        sessionsSources.add(factory)
    }

    /**
     * Kept apart from the session factories: only getItems reads these, and getSessions never
     * merges them.
     */
    private val itemsSources = CopyOnWriteArrayList<() -> Observable<List<ScheduledItem>>>()

    override fun addItemsSource(factory: () -> Observable<List<ScheduledItem>>) {
        itemsSources.add(factory)
    }

    override fun getItems(): Observable<List<ScheduledItem>> {
        // A failing source is replaced by one empty list, so it contributes nothing while the
        // others still combine. For example, if the banner source fails and another gives 3 items,
        // the result holds those 3.
        val sources = itemsSources.map { source -> source().onErrorReturnItem(emptyList()) }
        // combineLatest over no sources would emit nothing, hence the single empty list. With
        // sources, it emits only after every one has emitted once, then concatenates their lists
        // in the order the factories were added.
        return if (sources.isEmpty()) Observable.just(emptyList())
        else Observable.combineLatest(sources) { parts -> parts.flatMap { it as List<ScheduledItem> } }
    }

    override fun addSyncSource(factory: () -> ExtraDataSource) {
        extraDataSources.add(factory)
    }

    /**
     * The two factories added here are the first in the list, ahead of any that modules add. Their
     * lambdas read sessions and privateSessions only when invoked. This matters because both are
     * declared below this block and are still unset while it runs.
     */
    init {
        // The event's sessions and the user's own (private) sessions are sources like the ones that
        // modules add, so that every reader (schedule, Today, up next) gets them.
        addSessionsSource {
            // The event sessions pass through a default SessionFilter and a transformer built on
            // the shared schedule config.
            object : SessionsSource {
                override fun getSessions(): Observable<List<ActionResult>> =
                    FilteredSessionsSource(sessions, SessionTransformer(scheduleConfig)).filterSessions(SessionFilter())
            }
        }
        addSessionsSource { PrivateSessionUseCase(privateSessions, PrivateSessionConverter(scheduleConfig)) }
    }

    /** The private sessions: those of the registered invites source; none while there is none. */
    private val privateSessions = object : PrivateSessionRepository {
        override fun getPrivateSessions(): Flowable<List<PrivateSessionData>> {
            // The invites source is checked when this is called. With none registered, the result
            // is one empty list, and a source registered later is seen only by a later call.
            val source = inviteSessionsSource() ?: return Flowable.just(emptyList())
            // Null lists and null entries are dropped. A missing title becomes an empty string,
            // and fields an invite does not carry are passed as an empty list or null.
            val sessions = source.observeInviteSessions().map { invites ->
                invites.orEmpty().filterNotNull().map {
                    PrivateSessionData(it.id, it.title.orEmpty(), it.startTime, it.endTime, it.room, emptyList(), null, it.subtitle, null)
                }
            }
            return Flowable.fromPublisher(sessions).onErrorReturn { error ->
                // The invites can't be read (no user database yet): the schedule goes on without them.
                Logger.error("ScheduleAppComponent", "Invite sessions failed", error)
                emptyList()
            }
        }
    }

    override fun getSessions(): Observable<List<ActionResult>> {
        // Factories run on every call, so each caller gets its own source instances, including
        // those of modules added since the last call.
        val sources = sessionsSources.map { it() }
        // With no source added there is nothing to merge: one empty list.
        return if (sources.isEmpty()) Observable.just(emptyList())
        else CombinedSessionSource(sources).observeCombined()
    }

    /** The recommended and featured marks, the session statuses, then the added sources. */
    override fun extraDataSourceProvider(): ExtraDataSourceProvider =
        SessionExtrasSource(listOf(
            FeaturedRecommendationSource(recommendationRepository(), featuredRepository()),
            SessionStatusProvider(product.get(SessionStatusRepository::class.java), SessionStatusConfig())
        ) + extraDataSources.map { it() })

    /**
     * Delegates to getSessions on every call rather than keeping one result, so sources added
     * after construction are included.
     */
    override val sessionsSource: SessionsSource = object : SessionsSource {
        override fun getSessions(): Observable<List<ActionResult>> = this@DefaultScheduleAppComponent.getSessions()
    }

    /**
     * A getter, so each read builds a new provider from the extra-data factories registered at
     * that moment.
     */
    override val extraSource: ExtraDataSourceProvider
        get() = extraDataSourceProvider()

    override val repository: AuthUseCase by lazy { AuthStateProvider() }

    override fun register(source: InviteSessionsDataSource) {
        inviteSessions = source
    }

    override fun inviteSessionsSource(): InviteSessionsDataSource? = inviteSessions

    /**
     * Volatile for the same reason as the invites source; recommendationRepository returns null
     * until this has been called.
     */
    override fun registerScheduleRecommendationsUseCase(useCase: ScheduleRecommendationsUseCase) {
        recommendations = useCase
    }

    override fun scheduleRecommendationsUseCase(): ScheduleRecommendationsUseCase? = recommendations

    private val actionUseCase by lazy { ActionUseCase<ActionResult>() }

    /**
     * One repository per component; featuredRepository and the filtered sessions use case wrap
     * this same instance.
     */
    private val sessions: SessionRepository by lazy { EventSessionRepository(ScheduleDatabaseSource()) }

    override fun dispatchers(): ActionUseCase<ActionResult> = actionUseCase

    override fun sessionRepository(): SessionRepository = sessions

    override fun featuredRepository(): FeaturedSessionsProvider = FeaturedSessionsRepository(sessions)

    /** The registered recommendations read through RxJava 3, as Discover's sources take them. */
    override fun recommendationRepository(): RecommendationsUseCase? = recommendations?.let { useCase ->
        object : RecommendationsUseCase {
            override fun getRecommendations(source: String, objectType: String, subType: String) =
                rx3(useCase.getRecommendations(source, objectType, subType))

            // No answer (nothing cached, an error) is no recommendation.
            override fun getRecommendations(ids: List<ActionRequest>) =
                rx3(useCase.getRecommendationsByIds(ids)).defaultIfEmpty(emptyList())
        }
    }

    /** Every schedule item, as the schedule screen shows them. */
    override fun upNextRepository(): AllSessionsUseCase = AllSessionsUseCase { getSessions() }

    /**
     * The query runs each time the returned function is invoked, not when this method is called,
     * so it sees the Allowed table as it is then. Matching ids become session requests, duplicates
     * collapse in the set, and use closes the cursor.
     */
    override fun filterIdsProvider(): () -> Set<ActionRequest> = {
        // No open schedule database: nothing is withheld yet.
        val db = product.get(DatabaseComponent::class.java).getDatabaseHelper().getDatabase()
        db?.rawQuery(
            "SELECT id FROM Allowed WHERE type = ? AND allowed = ?",
            arrayOf("event", AllowedSettings.allowedValue().toString())
        )?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) ActionRequest(EntityTypes.session, cursor.getString(0)) else null }.toSet()
        } ?: emptySet()
    }

    /**
     * The layout is rebuilt from a new builder each time the provider is asked.
     */
    override fun itemStyle(): ActionConfigProvider = ActionConfigProvider { actionLayout().build() }

    /**
     * Converts an RxJava 2 stream to RxJava 3 through a Flowable with BUFFER backpressure, so
     * values that arrive faster than they are consumed are queued rather than dropped.
     */
    private fun rx3(recommendations: io.reactivex.Observable<List<ScheduleRecommendation>>): Observable<List<ScheduleRecommendation>> =
        Observable.fromPublisher(recommendations.toFlowable(BackpressureStrategy.BUFFER))
}
