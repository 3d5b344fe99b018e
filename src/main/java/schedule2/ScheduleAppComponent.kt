package schedule2

import app.accessibility.ScheduleSemantics
import app.actions.scan.ActionUseCase
import app.schedule.list.DateFormatter
import app.schedule.model.ActionResult
import app.schedule.model.ScheduledItem
import app.schedule2.ScheduleConfig
import app.schedule3.AuthUseCase
import app.schedule3.FeaturedSessionsProvider
import app.schedule3.FilteredSessionsSource
import app.schedule3.SessionTransformer
import app.schedule3.SessionsSource
import com.pritelor.core.model.ActionRequest
import datasources.InviteSessionsDataSource
import extradata.ExtraDataSource
import extradata.ExtraDataSourceProvider
import id.ActionConfigProvider
import id.ActionLayoutConfig
import io.reactivex.rxjava3.core.Observable
import sessionrepo.SessionRepository
import usecase.AllSessionsUseCase
import usecases.RecommendationsUseCase
import usecases.ScheduleRecommendationsUseCase

/**
 * Data side of the schedule: its settings, the session sources and extra-data sources that
 * features (meetings, invites, recommendations) add to it, and the merged sessions.
 */
interface ScheduleAppComponent {

    /** Schedule settings (pages, gaps, time zone ...). */
    val scheduleConfig: ScheduleConfig

    fun config(): ScheduleConfig

    /** [config] as a property. */
    val config: ScheduleConfig get() = config()

    /** Formats the dates of the schedule's list rows in the schedule's time zone. */
    fun listDependencies(): DateFormatter

    /** Accessibility texts of the schedule's lists. */
    fun sessionConfig(): ScheduleSemantics

    /** How the action buttons of the schedule's rows are laid out (from the schedule settings). */
    fun actionLayout(): ActionLayoutConfig.Builder

    /** The settings the session transformers and up-next read (time zone). */
    fun scheduleStore(): ScheduleConfig

    /** Adds a source of schedule items; [factory] runs when the sessions are first read. */
    fun addSessionsSource(factory: () -> SessionsSource)

    /** Adds a source of extra data for schedule items; [factory] runs when extras are first read. */
    fun addSyncSource(factory: () -> ExtraDataSource)

    /** Adds a source of schedule items other than sessions (sponsor banners), which the schedule's pages show by their start. */
    fun addItemsSource(factory: () -> Observable<List<ScheduledItem>>)

    /** Items of every added items source; a source that fails gives none. */
    fun getItems(): Observable<List<ScheduledItem>>

    /** Items of every added sessions source, merged and sorted by start, then name. */
    fun getSessions(): Observable<List<ActionResult>>

    /** [getSessions] as a sessions source. */
    val sessionsSource: SessionsSource

    /** [extraDataSourceProvider] as a property. */
    val extraSource: ExtraDataSourceProvider

    /** The user's sign-in state, for the sign-in prompts of the schedule screens and Today. */
    val repository: AuthUseCase

    /** Attaches the extra data of every added extra-data source to the items passing through. */
    fun extraDataSourceProvider(): ExtraDataSourceProvider

    /** Sessions the user is invited to (proxy invites). */
    fun register(source: InviteSessionsDataSource)

    fun inviteSessionsSource(): InviteSessionsDataSource?

    /** Recommended marks on sessions. */
    fun registerScheduleRecommendationsUseCase(useCase: ScheduleRecommendationsUseCase)

    fun scheduleRecommendationsUseCase(): ScheduleRecommendationsUseCase?

    /** The one [ActionUseCase] of the schedule's lists, so that every list redraws its items when an action changes. */
    fun dispatchers(): ActionUseCase<ActionResult>

    /** [dispatchers] as the session lists read it: it redraws their items and stops observing their actions when they close. */
    fun sessionsSource(): ActionUseCase<ActionResult> = dispatchers()

    /** Sessions of the event database that a filter selects (the session lists). */
    fun filteredSessionsUseCase(): FilteredSessionsSource = FilteredSessionsSource(sessionRepository(), SessionTransformer(config()))

    /** Sessions of the event database. */
    fun sessionRepository(): SessionRepository

    /** The sessions featured under a phrase key. */
    fun featuredRepository(): FeaturedSessionsProvider

    /** The registered recommendations; null while no recommendations feature is registered. */
    fun recommendationRepository(): RecommendationsUseCase?

    /** Every schedule item, as [getSessions] gives them (up next). */
    fun upNextRepository(): AllSessionsUseCase

    /** Reads the ids of the sessions withheld from the user (the event database's Allowed table); up next leaves them out. */
    fun filterIdsProvider(): () -> Set<ActionRequest>

    /** The layout of the action buttons of the session rows (schedule lists, Discover). */
    fun itemStyle(): ActionConfigProvider
}
