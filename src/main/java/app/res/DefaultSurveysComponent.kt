/*
 * Wires the surveys feature together: it builds the HTTP client, remote and local stores, facade,
 * updater and syncer lazily from the ServiceLocator, and hands out screens, repositories, answer
 * sources and views built on them. The SQLCipher database is opened on an io thread and pushed
 * into a BehaviorSubject that both local stores hold. onStart, the logout event and refreshSurveys
 * reopen the database and drop two stored version keys. The login and sync-all events start a
 * remote fetch or a sync job, once this object is registered on the event bus.
 */
package app.res

import android.content.Context
import app.api.AccountManager
import app.database.DatabaseProvider
import app.network.interceptors.ApiClient
import app.survey.RemoteSurveyResults
import app.survey.SurveyItemMapper
import app.survey.SurveyLinkLoader
import app.survey.SurveyLinkSource
import app.survey.SurveyResultsFetcher
import app.survey.SurveySyncJob
import app.survey.SyncResult
import app.survey.answers.AnswerMapper
import app.survey.answers.AnswerRepositoryImpl
import app.survey.answers.AnswerSource
import app.survey.answerset.AnswerSetStore
import app.network.interceptors.AppInfoHeadersInterceptor as AppInfoInterceptor
import app.survey.common.SurveyNotifier
import app.survey.facade.SurveyFacade
import app.survey.facade.SurveyFacadeSource
import app.survey.facade.SurveyItemTransformer
import app.survey.screens.CarouselLayout
import app.survey.screens.CarouselTransformer
import app.survey.screens.Screens
import app.survey.store.SurveyLocalStore
import app.survey.sync.SurveySyncer
import app.survey.update.SurveyUpdater
import app.survey.update.Updater
import app.survey.view.SurveyView
import app.survey.view.SurveyViewImpl
import util.Logger
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserManager
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSetTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSurveyTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerTable
import com.pritelor.library.feature.surveys.data.survey.local.LinkTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyItemTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyTable
import com.selbero.azimov.model.AppStorage
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import net.sqlcipher.database.SQLiteDatabase
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.Subscribe
import survey.SurveyRemoteDataSource

/**
 * The constructor does no work; everything is built on first use. The open factory methods let a
 * subclass swap config, updater or facade source.
 */
open class DefaultSurveysComponent(
    private val context: Context,
    private val product: ServiceLocator
) : SurveysComponent, AppStorage.EventListener {

    /**
     * Emits nothing until the first startSync publishes a database. Later subscribers get the
     * latest one at once, and each startSync publishes another.
     */
    private val databaseSubject: BehaviorSubject<SQLiteDatabase> = BehaviorSubject.create()

    /**
     * Shared by the remote store and the syncer. The app-info interceptor is added after the
     * builder's defaults, so it runs later in the chain.
     */
    private val surveyCache: OkHttpClient by lazy {
        val appInfo = product.get(AppInfoProvider::class)
        val userManager = product.get(UserManager::class)
        val client = ApiClient.Builder()
            .withDefaultPinning()
            .withAppInfo(appInfo)
            .withUserManager(userManager)
            .withDefaultInterceptors(userManager, appInfo)
            .createOkHttpBuilder()
            .addInterceptor(AppInfoInterceptor(appInfo))
            .build()

        client
    }

    private val answerStore: SurveyLocalStore by lazy {
        SurveyLocalStore(databaseSubject, SurveyItemTransformer())
    }

    private val surveyListStore: SurveyRemoteDataSource by lazy {
        // The base URL is read once, on first access, so later remote config changes reach neither
        // this store nor surveySyncer.
        val baseUrl = createSurveyConfig().getBaseUrl()
        SurveyRemoteDataSource(SurveyItemTransformer(), surveyCache, baseUrl)
    }

    private val surveyFacade: SurveyFacade by lazy {
        // isSyncEnabled is likewise read only when the facade is first built; the same holds for
        // surveyUpdater.
        SurveyFacade(answerStore, surveyListStore, surveyNotifier, createSurveyConfig().isSyncEnabled())
    }

    private val answerSetStore: AnswerSetStore by lazy {
        AnswerSetStore(databaseSubject)
    }

    private val surveySyncer: SurveySyncer by lazy {
        val baseUrl = createSurveyConfig().getBaseUrl()
        SurveySyncer(surveyCache, baseUrl)
    }

    private val surveyUpdater: SurveyUpdater by lazy {
        SurveyUpdater(answerSetStore, surveySyncer, surveyNotifier, createSurveyConfig().isSyncEnabled())
    }

    /**
     * This and modelStore are declared after their users, which works only because all of them are
     * lazy.
     */
    private val surveyNotifier: SurveyNotifier by lazy {
        SurveyNotifier(modelStore)
    }

    private val modelStore: PreferenceHelper by lazy {
        PreferenceHelper()
    }

    open fun getUpdater(): Updater {
        return surveyUpdater
    }

    /**
     * Uses the surveyUpdater field directly, so an override of getUpdater does not reach the
     * screens.
     */
    override fun createSurveyScreens(): Screens {
        return CarouselTransformer(createSurveyRepository(), surveyUpdater, CarouselLayout())
    }

    /**
     * Builds a new fetcher on every call, going through the open getters so subclass overrides
     * apply here.
     */
    override fun createSurveyRepository(): RemoteSurveyResults {
        val surveyFacade = getSurveyFacadeSource()
        val updater = getUpdater()
        return SurveyResultsFetcher(surveyFacade, updater)
    }

    override fun onStart() {
        startSync()
    }

    override fun createSurveyAnswers(): AnswerSource {
        val updater = surveyUpdater
        val dataTransformer = AnswerMapper()
        return AnswerRepositoryImpl(updater, dataTransformer)
    }

    open fun createSurveyConfig(): SurveyConfig {
        return SurveyConfigSource(context)
    }

    open fun getSurveyFacadeSource(): SurveyFacadeSource {
        return surveyFacade
    }

    /**
     * Each job gets its own new repository and a fresh SurveyConfigSource.
     */
    open fun createSyncJob(): SurveySyncJob {
        val repository = createSurveyRepository()
        val config = createSurveyConfig()
        return SurveySyncJob(repository, config)
    }

    /**
     * Reads the surveyFacade and surveyUpdater fields directly, bypassing getSurveyFacadeSource
     * and getUpdater.
     */
    open fun createSurveyReader(): SurveyLinkSource {
        return SurveyLinkLoader(surveyFacade, surveyUpdater, SurveyItemMapper())
    }

    override fun createSurveyView(): SurveyView {
        val store = createSurveyReader()
        return SurveyViewImpl(store)
    }

    /**
     * The fetch runs on the io scheduler; its value is dropped and any error only logged. The
     * disposable is not kept, so the fetch cannot be cancelled here.
     */
    @Subscribe
    open fun onAttendeeLogin(onAttendeeLogout: AccountManager.AttendeeLoginEvent) {
        createSurveyRepository()
            .fetchResults()
            .subscribeOn(Schedulers.io())
            .subscribe(this::ignoreLoginResult) { e ->
                logLoginFailure(e)
            }
    }

    private fun logLoginFailure(e: Throwable) {
        Logger.error("DefaultSurveysComponent", e.message)
    }

    private fun ignoreLoginResult(result: SyncResult.Error) {
        // do nothing
    }

    @Subscribe
    open fun onAttendeeLogout(onAttendeeLogout: AccountManager.AttendeeLogoutEvent) {
        startSync()
    }

    /**
     * The job runs on the io scheduler, and its emitted SyncResult.Error is logged as a warning by
     * ignoreSyncResult.
     */
    @Subscribe
    open fun onAttendeeSyncAllData(onAttendeeSyncAllData: AccountManager.AttendeeSyncAllDataEvent) {
        createSyncJob().start()
            .subscribeOn(Schedulers.io())
            .subscribe(this::ignoreSyncResult)
    }

    private fun ignoreSyncResult(result: SyncResult.Error) {
        Logger.warn("DefaultSurveysComponent", "Survey background sync failed: ${result.message}")
    }

    override fun refreshSurveys() {
        startSync()
    }

    /**
     * Does not wait for the database: the version keys below are removed right after the open is
     * scheduled. Removing them makes the next sync a full one.
     */
    private fun startSync() {
        var source = Single.create<SQLiteDatabase> { emitter -> openDatabase(emitter) }

        source
            .subscribeOn(Schedulers.io())
            .subscribe({ db ->
                publishDatabase(db)
            }) { e ->
                logDatabaseFailure(e)
            }

        // clear the stored data versions
        modelStore.getPreferences().remove("com.pritelor.library.feature.surveys.data.survey.version")
        modelStore.getPreferences().remove("com.pritelor.library.feature.surveys.data.answer.version")
    }

    companion object {
        /**
         * Tables are added before open so the provider knows all six when it opens the database.
         * An exception thrown here is turned by Single.create into an error that reaches
         * logDatabaseFailure.
         */
        private fun openDatabase(source: SingleEmitter<SQLiteDatabase>) {
            val provider = DatabaseProvider.create()
            provider.addTable(SurveyTable.TABLE)
            provider.addTable(SurveyItemTable.TABLE)
            provider.addTable(LinkTable.TABLE)

            provider.addTable(AnswerSetTable.TABLE)
            provider.addTable(AnswerSurveyTable.TABLE)
            provider.addTable(AnswerTable.TABLE)

            val db = provider.open()

            // manually enable foreign keys
            db.execSQL("PRAGMA foreign_keys=ON;")

            source.onSuccess(db)
        }
    }

    private fun publishDatabase(db: SQLiteDatabase) {
        databaseSubject.onNext(db)
    }

    private fun logDatabaseFailure(e: Throwable) {
        Logger.error("DefaultSurveysComponent", e.message)
    }

}
