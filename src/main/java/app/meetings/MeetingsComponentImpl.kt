/*
 * Builds the meetings feature objects on top of one shared repository that init creates. The
 * repository combines the service provider, a SQL-backed store and an IO coroutine scope.
 */
package app.meetings

import app.analytics.DefaultMeetingsAnalytics
import app.analytics.MeetingsAnalytics
import app.database.DatabaseProvider
import extradata.ExtraDataSource
import app.meetings2.MeetingDataSource
import app.meetings2.MeetingListUseCase
import app.meetings2.MeetingMapper
import discover.resources.ContextIntResolver
import discover.resources.IntResolver
import app.schedule3.SessionsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import meetings.core.MeetingService
import meetings.core.MeetingStore
import meetings.data.DefaultMeetingRepository
import meetings.data.MeetingRepository
import meetings.sql.SqlMeetingStore

open class MeetingsComponentImpl(private val meetingServiceProvider:
    () -> MeetingService
) : MeetingsComponent {
    /**
     * Assigned only in init, so calling createFeature or createSyncService before init throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var meetingRepository: MeetingRepository

    override fun createFeature(): SessionsSource =
        MeetingListUseCase(
            repository = this.meetingRepository,
            transformer = MeetingMapper(createTimeZoneProvider())
        )

    override fun createAnalytics(): MeetingsAnalytics = DefaultMeetingsAnalytics()

    protected open fun createTimeZoneProvider(): TimeZoneSource = TimeZoneProvider()

    /**
     * The database is fetched inside a lambda, so it is looked up only when the store uses it, not
     * when the store is built.
     */
    open fun createDatabaseAdapter(): MeetingStore =
        SqlMeetingStore { DatabaseProvider.getInstance().getDatabase() }

    override fun createViewModelFactory(): IntResolver = ContextIntResolver()

    override fun createSyncService(): ExtraDataSource =
        MeetingDataSource(meetingRepository)

    override fun init() {
        // SupervisorJob keeps one failed repository coroutine from cancelling the others that run
        // in this scope.
        meetingRepository = DefaultMeetingRepository(
            meetingServiceProvider,
            createDatabaseAdapter(),
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
    }
}
