/*
 * Builds the pipeline stages for event links. Each stage reads keys from the RoutingContext data
 * map and emits contexts that pass on unchanged, grow through withData, or are marked failed or
 * cancelled. The stages share nothing but these keys. checkEventExistsAction writes "event" from
 * "eventCode", and checkEventActiveAction, requireLoginAction and selectEventAction read it.
 * requireLoginAction may set "passwordlessLoginRequired", which selectEventAction acts on.
 * Selecting and deselecting also change state outside the context: the current database name, the
 * caches and Loader.launched.
 */
package app.routing

import app.api.AccountManager
import app.api.SyncPreferences
import androidx.fragment.app.FragmentActivity
import app.routing2.PipelineStage
import app.routing2.RoutingContext
import app.routing2.cancelWith
import app.routing2.failWith
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Loader
import com.selbero.azimov.model.CacheManager
import app.config.AppConfig
import tracking.ActivityTracker
import app.startup.DatabaseComponent
import app.ui.dialog.ConfirmDialogFragment
import errors.EventInactive
import errors.EventNotFound
import errors.NotActiveException
import errors.RoutingException
import app.multievent.MultiEventModule
import io.reactivex.Observable
import app.routing.LoginPrompt
import toast.Toaster
import multievent.EventDTO
import app.navigation.NavigationComponent
import app.res2.StringRes
import app.api.ApiCache
import ui.DialogFactory
import app.util.NetworkUtil
import java.lang.ref.WeakReference

class EventRoutes {
    companion object {
        /**
         * Unless "currentEvent" is already set, switches to the event under "event". It sets the
         * database name to the event code, selects the event on a new data source while blocking
         * the calling thread, and clears the ApiCache. It then performs the passwordless login if
         * requireLoginAction asked for it.
         */
        private fun selectEventAction(context: RoutingContext): Observable<RoutingContext> {
            // Kept apart from context so that the added "currentEvent" reaches the emitted
            // context, while context still shows whether this call did the switch; the login
            // callback checks this.
            var localContext = context
            if (context.data["currentEvent"] == null) {

                if (localContext.data["event"] == null) {
                    return Observable.just(failWith(localContext, RoutingException("pid key not populated.")))
                }
                if (localContext.data["currentActivity"] == null) {
                    return Observable.just(failWith(localContext, RoutingException("currentActivity key not populated.")))
                }
                // change event data source
                val event = localContext.data["event"] as EventDTO


                ServiceLocator.getInstance().component(AppInfoProvider::class).setCurrentDbName(event.getEventCode())
                val ms = ServiceLocator.getInstance().component(MultiEventModule::class)
                val ds = ms.createDataSource()
                // onErrorComplete hides any selection error, so a failed selection shows only as
                // the missing database checked below.
                ds.selectEvent(event).onErrorComplete().blockingAwait()

                ServiceLocator.getInstance().get(ApiCache::class).clear()


                // abort early if the new datasource is not selected correctly
                val chs = ServiceLocator.getInstance().component(DatabaseComponent::class)
                // Fails only when there is no database and no network; with a connection the route
                // goes on even without a local database.
                if (chs.getDatabaseHelper().getDatabase() == null && !NetworkUtil.isConnected()) {
                    Toaster.getInstance().text(StringRes.event_unavailable_offline).show()
                    // Undoes the database name set above so that the unavailable event does not
                    // stay selected.
                    ServiceLocator.getInstance().component(AppInfoProvider::class).setCurrentDbName(null)
                    return Observable.just(failWith(localContext, NotActiveException("Event code is not available offline")))
                }

                localContext = localContext.withData(mapOf(Pair("currentEvent", event.getEventCode())))
            }
            // Every branch emits one context and completes, and failures are emitted as failed
            // contexts. The token casts throw if "token" or "refresh" is missing or null;
            // requireLoginAction sets the flag only when both keys are present.
            return Observable.create { e ->
                if (localContext.data.containsKey("passwordlessLoginRequired")) {
                    // log in with the passwordless tokens
                    AccountManager.getInstance().loginWithToken(localContext.data["token"] as String, localContext.data["refresh"] as String) { success ->
                        if (success == true) {
                            e.onNext(localContext.withData(mapOf(Pair("passwordlessResult", success))))
                            e.onComplete()
                        } else {
                            // A failed token login also undoes the database name, when it was set above.
                            if (context.data["currentEvent"] == null) {
                                // Runs only when the original context had no "currentEvent", that
                                // is, when this call set the database name.
                                ServiceLocator.getInstance().component(AppInfoProvider::class).setCurrentDbName(null)
                            }
                            e.onNext(failWith(localContext, NotActiveException("Passwordless authentication failed")))
                            e.onComplete()
                        }
                    }
                } else {
                    e.onNext(localContext)
                    e.onComplete()
                }
            }
        }
        fun selectEventRoute(): PipelineStage {
            return PipelineStage("Select event") { this.selectEventAction(it) }
        }

        /**
         * Looks up "eventCode" through a new data source and stores the event it finds under
         * "event". When the lookup yields nothing, the route fails with EventNotFound.
         */
        fun checkEventExistsAction(): PipelineStage {
            return PipelineStage("Check if event exists") { routingContext ->
                if (routingContext.data["eventCode"] == null) {
                    return@PipelineStage Observable.just(failWith(routingContext, RoutingException("eventCode key not populated.")))
                }

                val eventCode = routingContext.data["eventCode"] as String
                ServiceLocator.getInstance().getService(MultiEventModule::class.java)
                    .createDataSource().findEvent(eventCode)
                    .map { e -> routingContext.withData(mapOf(Pair("event", e))) }
                    .defaultIfEmpty(failWith(routingContext, NotActiveException("Could not find event code specified in deeplink.", EventNotFound)))
                    .toObservable()
            }
        }

        /**
         * Passes the context on unchanged when the stored event is active, and fails it with
         * EventInactive otherwise.
         */
        fun checkEventActiveAction(): PipelineStage {
            return PipelineStage("Check if event is coming soon") { routingContext ->
                if (routingContext.data["event"] == null) {
                    return@PipelineStage Observable.just(failWith(routingContext, RoutingException("pid key not populated.")))
                }
                val event = routingContext.data["event"] as EventDTO

                if (event.isActive()) {
                    // event is active
                    Observable.just(routingContext)
                } else {
                    // event is not active
                    Observable.just(failWith(routingContext, NotActiveException("Event code is not active.", EventInactive)))
                }
            }
        }

        /**
         * Needs "event", plus a WeakReference to a FragmentActivity under "currentActivity". A
         * login is needed only when the event requires one and SyncPreferences holds no
         * "Sync_token"; otherwise the context passes on unchanged.
         */
        fun requireLoginAction(): PipelineStage {
            return PipelineStage("Check if event requires login and prompt user") { routingContext ->
                if (routingContext.data["event"] == null) {
                    return@PipelineStage Observable.just(failWith(routingContext, RoutingException("pid key not populated.")))
                }

                // A missing key, a value that is not a WeakReference, or a cleared reference all
                // yield null and fail the route.
                return@PipelineStage Observable.create<RoutingContext> { e ->
                    val activity = (routingContext.data["currentActivity"] as? WeakReference<*>)?.get() as FragmentActivity?
                    if (activity == null) {
                        e.onNext(failWith(routingContext, RoutingException("Reference to activity lost.")))
                        e.onComplete()
                    } else {
                        val event = routingContext.data["event"] as EventDTO
                        // prompt for login when the event requires it and no sync token is stored
                        if (event.isLoginRequired() && !SyncPreferences.hasKey("Sync_token")) {
                            // PipelineScope.enter writes "rawPath", and the cast throws if it is
                            // absent. A magic link carrying both tokens gets no prompt here; it is
                            // flagged instead, so selectEventAction logs in with the tokens after
                            // switching the database.
                            val rawPath = routingContext.data["rawPath"] as String
                            if (rawPath.startsWith("/magic-link") && routingContext.data.containsKey("token")
                                    && routingContext.data.containsKey("refresh")) {
                                e.onNext(routingContext.withData(mapOf(Pair("passwordlessLoginRequired", true))))
                                e.onComplete()
                            } else {
                                // The context is emitted, unchanged, only when the prompt calls
                                // back; until then the stream stays open.
                                LoginPrompt.promptLogin(event, activity, true) {
                                    e.onNext(routingContext)
                                    e.onComplete()
                                }
                            }
                        } else {
                            e.onNext(routingContext)
                            e.onComplete()
                        }
                    }
                }
            }
        }

        /**
         * Clears the selected event when the link targets a different one. If either key is
         * missing or both match, the context passes on unchanged. For example, "currentEvent" "A"
         * with "eventCode" "B" deselects, but "eventCode" "A" does not. A null "currentEvent" then
         * makes selectEventAction switch.
         */
        fun deselectEventAction(): PipelineStage {
            return PipelineStage("Deselect current event") { routingContext ->
                if (routingContext.data["currentEvent"] == null || routingContext.data["eventCode"] == null ||
                    routingContext.data["currentEvent"] == routingContext.data["eventCode"]
                ) {
                    return@PipelineStage Observable.just(routingContext)
                }

                // With a logged-in user and the logout-on-event-change setting on, the reset waits
                // for confirmation in the logout dialog. Declining cancels the route through
                // cancelWith instead of failing it.
                if (AccountManager.getInstance().isLoggedIn() && AppConfig.isLogoutOnEventChangeEnabled()) {
                    // The cast throws unless the factory returns a ConfirmDialogFragment; its
                    // listener emits once and completes.
                    Observable.create<RoutingContext> { e ->
                        val dialog = DialogFactory.showLogoutDialog(false, ActivityTracker.getCurrentActivity(), true)
                        (dialog as ConfirmDialogFragment).setOnResultListener { confirmed ->
                            if (confirmed == true) {
                                CacheManager.getInstance().clear()
                                ServiceLocator.getInstance().component(AppInfoProvider::class).setCurrentDbName(null)
                                Loader.launched = false
                                e.onNext(routingContext.withData(mapOf(Pair("currentEvent", null))))
                            } else {
                                e.onNext(cancelWith(routingContext, "User cancelled"))
                            }
                            e.onComplete()
                        }
                    }
                } else {
                    CacheManager.getInstance().clear()
                    ServiceLocator.getInstance().component(AppInfoProvider::class).setCurrentDbName(null)
                    Loader.launched = false
                    Observable.just(routingContext.withData(mapOf(Pair("currentEvent", null))))
                }
            }
        }

        /**
         * Copies the event code held by AppInfoProvider into "currentEvent". A null or empty code
         * leaves the context unchanged, so later stages see no selected event.
         */
        fun currentEventAction(): PipelineStage {
            return PipelineStage("Get currently selected event") { r ->
                val eventCode = ServiceLocator.getInstance().component(AppInfoProvider::class).getCurrentEvent().getEventCode()
                return@PipelineStage if (eventCode == null || eventCode.length == 0) {
                    // early exit if event code is not set
                    Observable.just(r)
                } else Observable.just(r.withData(mapOf(Pair("currentEvent", eventCode))))


            }
        }

        /**
         * Stores the URI string of the first navigation menu item under "firstScreenUri"; with no
         * first item, the context passes on unchanged.
         */
        fun firstScreenAction(): PipelineStage {
            return PipelineStage("Get First Screen for Event") { routingContext ->
                ServiceLocator.getInstance().getService(NavigationComponent::class.java)
                    .getNavMenuRepository().getNavMenuUseCase()
                    .flatMapMaybe { n -> n.getFirstNavMenuItem() }
                    .map { navMenuItem -> routingContext.withData(mapOf(Pair("firstScreenUri", navMenuItem.getUri().toString()))) }
                    .defaultIfEmpty(routingContext)
                    .toObservable()
            }
        }
    }
}
