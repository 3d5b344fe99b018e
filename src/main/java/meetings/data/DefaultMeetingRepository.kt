/*
 * Keeps meetings in a local source and refreshes that source on account events. Logout and
 * sync-all events queue a request on a channel, and one coroutine loop drains it, either emptying
 * the local source or replacing it with meetings fetched from the service. After each successful
 * write, emitOnline pushes into online, so meetingObservable rereads the local source and hands
 * the new list to its subscribers.
 */
package meetings.data

import app.api.AccountManager.AttendeeLogoutEvent
import app.api.AccountManager.AttendeeSyncAllDataEvent
import org.greenrobot.eventbus.Subscribe
import com.pritelor.core.model.ActionRequest
import app.lazy.weakLazy
import events.EventBus
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxObservable
import meetings.LocalMeetingSource
import meetings.Meeting
import meetings.MeetingDataExtension
import meetings.MeetingService
import meetings.MeetingSyncException
import util.Logger
import util.UiThread

open class DefaultMeetingRepository(
    private val meetingServiceProvider: () -> MeetingService,
    private val localSource: LocalMeetingSource,
    private val coroutineScope: CoroutineScope
) : MeetingRepository {

    /**
     * Conflated, so a send never suspends and only the newest unread request is kept; a queued
     * CLEAR is dropped if FETCH_REMOTE arrives before the loop takes it.
     */
    private val syncRequests: Channel<SyncAction> = Channel(Channel.CONFLATED)
    /**
     * Starts with a value, so the first subscriber to meetingObservable triggers a local read
     * right away.
     */
    private val online = BehaviorSubject.createDefault(true)
    // Reloads the meetings from the local source every time online emits
    protected val meetingObservable: Observable<List<Meeting>> by weakLazy {
        // The emitted value is ignored. runBlocking blocks whichever thread calls onNext until the
        // local read finishes. A later subscriber gets the last list read at once.
        return@weakLazy online.map { runBlocking { getLocalSource().getMeetings() } }.replay(1).refCount()
    }

    init {
        UiThread.post {
            EventBus.register(this@DefaultMeetingRepository)
            createSyncJob()
        }
    }

    override fun getDataExtensions(ids: List<ActionRequest>): Observable<List<MeetingDataExtension>> {
        // Cold: each subscription reads the local source anew, emits that one list and completes.
        return rxObservable {
            send(getLocalSource().getDataExtensions(ids))
        }
    }

    override fun getMeetings(): Observable<List<Meeting>> = meetingObservable

    protected open fun createSyncJob() {
        val exceptionHandler = SyncExceptionHandler()
        // Requests run one at a time in arrival order. An exception escaping fetchRemote or
        // clearLocal ends this loop, and SyncExceptionHandler logs it and starts a fresh loop on
        // the same channel.
        getScope().launch(exceptionHandler) {
            for (action in syncRequests) {
                when (action) {
                    SyncAction.FETCH_REMOTE -> fetchRemote()
                    SyncAction.CLEAR -> clearLocal()
                }
            }
        }
    }

    /**
     * Emitting after the write makes current subscribers reread and receive the empty list.
     */
    protected suspend fun clearLocal() {
        getLocalSource().replaceMeetings(emptyList())
        emitOnline()
    }


    protected suspend fun fetchRemote() {
        try {
            val meetings = getServiceProvider().invoke().fetchMeetings()
            getLocalSource().replaceMeetings(meetings)
            emitOnline()
        } catch (e: MeetingSyncException) {
            // Only MeetingSyncException is swallowed, leaving local data and subscribers
            // unchanged; any other exception ends the sync loop.
            Logger.error(TAG, "Caught exception during remote fetch", e)
        }
    }

    @Subscribe
    open fun onAttendeeLogout(attendeeLogout: AttendeeLogoutEvent) {
        // The handler covers only this coroutine that sends the request; the clear itself runs in
        // the sync loop and fails there.
        val exceptionHandler = ClearExceptionHandler()
        getScope().launch(exceptionHandler) {
            syncRequests.send(SyncAction.CLEAR)
        }
    }


    @Subscribe
    open fun onAttendeeSyncAllData(syncAllData: AttendeeSyncAllDataEvent) {
        getScope().launch {
            syncRequests.send(SyncAction.FETCH_REMOTE)
        }
    }

    private inner class SyncExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(TAG, "Caught exception during background sync", exception)
            // Reenter the listening loop
            createSyncJob()
        }
    }

    private class ClearExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(TAG, "Caught exception clearing meetings from the local source", exception)
        }
    }

    protected enum class SyncAction {
        FETCH_REMOTE, CLEAR
    }

    companion object {
        private const val TAG = "DefaultMeetingRepo"
    }

    /**
     * Internal code reaches the scope, local source and service provider only through these
     * getters, so overriding them swaps those dependencies.
     */
    protected open fun getScope(): CoroutineScope = coroutineScope

    protected open fun getLocalSource(): LocalMeetingSource = localSource

    protected open fun getServiceProvider(): () -> MeetingService = meetingServiceProvider

    protected fun getOnline(): BehaviorSubject<Boolean> = online

    protected fun getSyncRequests(): Channel<SyncAction> = syncRequests

    /**
     * The true value carries no meaning; any emission makes meetingObservable reload from the
     * local source.
     */
    protected fun emitOnline() {
        getOnline().onNext(true)
    }
}
