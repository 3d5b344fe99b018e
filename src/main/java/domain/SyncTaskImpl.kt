package domain

import app.multievent.MultiEventModule
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.user.UserManager
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import sync.LoginResult
import sync.SyncService
import sync.SyncTask
import java.io.IOException

/**
 * Syncs the catalogue (syncAll) or one event (syncEvent). With the multi-event feature off, the
 * app has one event and never offers a picker.
 */
class SyncTaskImpl(
    private val module: MultiEventModule,
    private val appInfoProvider: AppInfoProvider,
    private val syncService: SyncService,
    private val userManager: UserManager,
    private val multiEventEnabled: Boolean,
) : SyncTask {

    private val cancelled = CompletableSubject.create()

    /**
     * Loads the catalogue; a chosen event that it no longer lists is an invalid event. With no
     * event chosen and no picker to offer (one event, or the multi-event feature off), the first
     * event becomes the app's event.
     */
    override fun syncAll(): Single<LoginResult> = module.getRepository().load()
        .map {
            val repository = module.getRepository()
            val current = appInfoProvider.createAppInfo().dbName
            if (current.isNullOrEmpty()) {
                val events = repository.getEvents()
                if (!hasMultiple() && events.isNotEmpty()) {
                    appInfoProvider.setCurrentDbName(events.first().getEventCode())
                }
                LoginResult.Complete
            } else if (repository.getEvent(current) != null) {
                LoginResult.Complete
            } else {
                LoginResult.ErrorInvalidEvent
            }
        }
        .takeUntil(cancelled)

    /** Refreshes the event from the server; offline, a stored event is good enough. */
    override fun syncEvent(id: String): Single<LoginResult> = Single.fromCallable {
        val repository = module.getRepository()
        val code = repository.getEvents().firstOrNull { it.getId() == id }?.getEventCode() ?: id
        try {
            if (syncService.syncEvent(repository, code) != null) LoginResult.Complete else LoginResult.ErrorInvalidEvent
        } catch (e: IOException) {
            if (repository.getEvent(code) != null) LoginResult.Complete else LoginResult.ErrorInvalidEvent
        }
    }.takeUntil(cancelled)

    override fun cancel() {
        cancelled.onComplete()
    }

    override fun hasMultiple(): Boolean = multiEventEnabled && module.getRepository().getEvents().size > 1
}
