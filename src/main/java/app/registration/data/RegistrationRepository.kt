/*
 * Keeps a local store of registrations in step with a remote service and exposes them as Flows and
 * as an Rx Observable. Remote fetches go through one actor coroutine that runs one fetch at a
 * time. Each fetch's result is saved, each saved item is pushed to a PublishSubject, and the
 * requesting DeferredSync and any that queued meanwhile are completed with it. registrationsFlow
 * emits a one-shot local snapshot, runs an actor sync when isSyncDue says the last successful sync
 * is too old, then streams later local changes. lastSyncMillis is shared state: markSynced sets
 * it, and the logout event resets it.
 */
package app.registration.data

import events.EventBus

import com.pritelor.core.model.ActionRequest as ObjectIdentifier
import com.pritelor.core.model.ActionTarget as ObjectType

import app.config.AppConfig

import org.greenrobot.eventbus.Subscribe

import app.api.AccountManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

import local.RegistrationLocalSource

import registration.ActionsUseCase
import registration.Registration
import registration.RegistrationResponse
import registration.RegistrationSyncException

import status.RegistrationStatus

import app.util.NetworkUtil as Connectivity
import sessionstatus.DefaultSessionStatusRepository.SyncExceptionHandler
import util.UiThread as ThreadUtils

/**
 * Repository for registrations for objects.
 * Syncs and stores registrations locally.
 * @param registrationService [ActionsUseCase] to use for syncing registrations with server
 * @param localSource [RegistrationLocalSource] to use for storing registrations locally
 * @param coroutineScope [CoroutineScope] to use for coroutines functions
 */
open class RegistrationRepository(
    private val registrationService: ActionsUseCase,
    private val localSource: RegistrationLocalSource,
    private val coroutineScope: CoroutineScope
) {
    companion object

    /**
     * A hot subject: subscribers see only registrations saved after they subscribe. The actor,
     * updateRegistration and respond all feed it.
     */
    private val subject: PublishSubject<Registration> = PublishSubject.create()
    /**
     * Zero makes isSyncDue report due on the next check while connected, because now minus zero
     * exceeds any realistic interval.
     */
    private var lastSyncMillis: Long = 0

    init {
        ThreadUtils.runOnMainThread {
            // Registers this instance so its @Subscribe methods receive the logout and sync-all
            // events.
            EventBus.register(this)
        }
    }

    open fun markSynced() {
        lastSyncMillis = System.currentTimeMillis()
    }

    /**
     * One sync request; its deferred is completed with the saved list or with the failure of the
     * fetch that served it.
     */
    protected class DeferredSync {
        val deferred: CompletableDeferred<List<Registration>> = CompletableDeferred()
    }

    /**
     * Lazy, so the actor coroutine is only started in coroutineScope on the first sync request.
     */
    private val remoteActor: SendChannel<DeferredSync> by lazy { createRemoteActor() }

    /**
     * Messages are handled strictly one after another. Requests sent while a fetch runs wait in
     * the channel and are drained afterwards with the same result, so overlapping requests share
     * one fetch.
     */
    protected open fun createRemoteActor(): SendChannel<DeferredSync> = coroutineScope.actor<DeferredSync> {
        // completes the requests that were queued while a sync was running
        fun completePending(registrations: List<Registration>) {
            // Stops once the channel is empty or tryReceive yields nothing, for example after the
            // channel is closed.
            while (!channel.isEmpty) {
                val pending = channel.tryReceive().getOrNull() ?: break
                pending.deferred.complete(registrations)
            }
        }

        fun failPending(error: Throwable) {
            while (!channel.isEmpty) {
                val pending = channel.tryReceive().getOrNull() ?: break
                pending.deferred.completeExceptionally(error)
            }
        }

        for (msg in channel) {
            try {
                // The filter is read before every fetch and passed to saveRegistrations, so a
                // filter change applies from the next sync.
                val activeOnly = getFilters().contains(ActionsUseCase.DiscoverIntent.ActiveOnly)
                val remote = registrationService.fetchRegistrations()
                val resolved = localSource.resolveRegistrations(remote)
                // Each saved registration is published to the subject during mapping, before any
                // waiting deferred is completed.
                val list = localSource.saveRegistrations(resolved, activeOnly).map { registration ->
                    subject.onNext(registration)
                    registration
                }
                msg.deferred.complete(list)
                completePending(list)
            } catch (t: Throwable) {
                msg.deferred.completeExceptionally(t)
                failPending(t)
            }
        }
    }

    /**
     * Get latest local registrations for all objects in a timeline.
     * When subscribed, observes changes in realtime and refreshes.
     */
    open val registrations: Flow<Registration>
        get() = registrationsFlow(null)

    /**
     * Get latest local registrations for [objectIdentifier] in a timeline.
     * When subscribed, observes changes in realtime and refreshes.
     * @param objectIdentifier Filter for specific object
     */
    open fun getRegistrations(
        objectIdentifier: Set<ObjectIdentifier>
    ): Flow<Registration> = registrationsFlow(objectIdentifier)

    open fun getFilters(): Set<ActionsUseCase.DiscoverIntent> = registrationService.getFilters()

    @Subscribe
    open fun onAttendeeLoggedOut(attendeeLogout: AccountManager.AttendeeLogoutEvent) {
        // forces a sync on the next load
        lastSyncMillis = 0
    }

    @Subscribe
    open fun onAttendeeSyncAllData(syncAllData: AccountManager.SyncAllData) {
        // The deferred is never awaited, so a failed sync is dropped here; only a failure of send
        // itself reaches the handler.
        coroutineScope.launch(SyncExceptionHandler()) {
            remoteActor.send(DeferredSync())
        }
    }

    /**
     * A null objectIdentifier means all objects; otherwise only registrations whose identifier is
     * in the set are emitted.
     */
    protected open fun registrationsFlow(
        objectIdentifier: Set<ObjectIdentifier>? = null,
    ): Flow<Registration> =
        channelFlow {
            // Dedupes across the local snapshot and the post-sync emission, so an unchanged
            // registration is sent only once during the initial load.
            val latest = mutableSetOf<Registration>()

            // sends each registration only once during the initial load
            suspend fun emitDistinct(registration: Registration) {
                if (latest.add(registration)) {
                    send(registration)
                }
            }

            val localError = runCatching {
                // observeRegistrations yields flows; only the first inner flow is collected here
                // as the snapshot. A failure is captured rather than thrown.
                localSource.observeRegistrations(objectIdentifier).first().collect { emitDistinct(it) }
            }.exceptionOrNull()

            var remoteError: Throwable? = null
            // always sync if stale
            if (isSyncDue()) {
                val remote = async {
                    // Captures a failure delivered by the actor through completeExceptionally as a
                    // Result instead of letting it throw.
                    runCatching {
                        val msg = DeferredSync()
                        remoteActor.send(msg)
                        msg.deferred.await()
                    }
                }
                // With ActiveOnly set, a fresh local snapshot is emitted instead of the fetched
                // list. Otherwise, fetched items are filtered by objectIdentifier. A failure while
                // emitting also counts as remoteError.
                remoteError = remote.await().mapCatching { remoteRegistrations ->
                    if (getFilters().contains(ActionsUseCase.DiscoverIntent.ActiveOnly)) {
                        localSource.observeRegistrations(objectIdentifier).first().collect { emitDistinct(it) }
                    } else {
                        remoteRegistrations
                            .filter { objectIdentifier == null || objectIdentifier.contains(it.objectIdentifier) }
                            .forEach { emitDistinct(it) }
                    }
                }.exceptionOrNull()

                if (remoteError == null) {
                    // Only a fully successful fetch-and-emit moves lastSyncMillis forward; a
                    // failed one leaves the next collection due to sync again.
                    markSynced()
                }
            }

            // Dedupe applies only to the initial load; clearing lets live updates of already-seen
            // registrations through.
            latest.clear()
            // The flow fails only if both steps failed. For example, a local error while offline
            // leaves remoteError null and still proceeds to live observation.
            if (localError != null && remoteError != null) {
                close(RegistrationSyncException(localError, remoteError))
            } else {
                // drop(1) skips the inner flow already consumed as the snapshot. flatMapLatest
                // cancels the previous inner flow when a newer one arrives, and this collect keeps
                // the flow open until upstream ends.
                localSource.observeRegistrations(objectIdentifier)
                    .drop(1)
                    .flatMapLatest { it }
                    .collect(ForwardingCollector(this))
            }
        }

    open fun observeChanges(): Observable<Registration> {
        // hide() stops callers from casting back to the subject and pushing values into it.
        return subject
            .hide()
    }

    open fun isSyncDue(): Boolean {
        if (!Connectivity.isConnected()) return false
        val now = System.currentTimeMillis()
        // the interval is configured in seconds
        val maxAge = AppConfig.registrationSyncIntervalSeconds() * 1000L
        return now - lastSyncMillis > maxAge
    }

    /**
     * Forces a sync on every call, regardless of isSyncDue, and does not update lastSyncMillis. If
     * the sync fails, await throws and the local read never happens.
     */
    open suspend fun getRegistration(objectIdentifier: ObjectIdentifier): Registration {
        val msg = DeferredSync()
        remoteActor.send(msg)
        msg.deferred.await()
        return localSource.getRegistration(objectIdentifier)
    }

    open suspend fun getRegistrationById(id: String): Registration {
        // When the store knows no identifier for this id, it falls back to one with type
        // "session".
        val objectIdentifier = localSource.getObjectIdentifiers(listOf(id)).firstOrNull()
            ?: ObjectIdentifier(ObjectType("session"), id)
        return localSource.getRegistration(objectIdentifier)
    }

    open suspend fun getObjectIds(): List<String> = localSource.getObjectIds()

    open suspend fun getStatuses(type: String, ids: List<String>): Map<String, RegistrationStatus> =
        localSource.getStatuses(type, ids)

    open suspend fun updateRegistration(registration: Registration): Registration {
        val updated = registrationService.updateRegistration(registration)
        val resolved = localSource.resolveRegistrations(listOf(updated))
        // first() throws if resolveRegistrations returns an empty list.
        val saved = localSource.saveRegistration(resolved.first())
        subject.onNext(saved)
        return saved
    }

    open suspend fun respond(response: RegistrationResponse): List<Registration> {
        val received = registrationService.respond(response)
        val resolved = localSource.resolveRegistrations(received)
        // Saves with false for the active-only flag, whatever the current filters are. Each saved
        // item is then published to the subject.
        val saved = localSource.saveRegistrations(resolved, false)
        saved.forEach { subject.onNext(it) }
        return saved
    }
}
