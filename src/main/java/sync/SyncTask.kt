package sync

import io.reactivex.Single

/** Syncs the event catalogue, or one event of it. */
interface SyncTask {
    fun syncAll(): Single<LoginResult>
    fun syncEvent(id: String): Single<LoginResult>
    fun cancel()
    /** Whether the app offers more than one event (so a picker is shown). */
    fun hasMultiple(): Boolean
}
