/*
 * Exposes the auth state from authUseCase as a StateFlow, re-reading it with getState() when
 * collection starts and whenever an attendee login, logout or profile-update event arrives. The
 * event subscription lasts only from collection start to completion, so changes made while nobody
 * collects are picked up by the read in onStart.
 */
package app.sessions2

import app.api.AccountManager.AttendeeLoginEvent
import app.api.AccountManager.AttendeeLogoutEvent
import app.api.AccountManager.AttendeeProfileUpdatedEvent
import app.schedule3.AuthUseCase
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

open class DefaultGetDiscoverAuthUseCase(private val authUseCase: AuthUseCase) : HighlightsSource {

    /**
     * Created on first access, so the first getState() call happens when getHighlights() or a
     * handler first touches authState.
     */
    private val authState = lazy { MutableStateFlow(authUseCase.getState()) }

    // Account events are only listened to while the state is being collected
    override fun getHighlights() = authState.value.asStateFlow().onStart {
        authState.value.value = authUseCase.getState()
        // Registering and unregistering both run on Dispatchers.Main, and registration passes this
        // object, whose @Subscribe methods are the three handlers below.
        withContext(Dispatchers.Main) {
            EventBus.register(this@DefaultGetDiscoverAuthUseCase)
        }
    }.onCompletion {
        withContext(Dispatchers.Main) {
            EventBus.unregister(this@DefaultGetDiscoverAuthUseCase)
        }
    }

    @Subscribe
    fun onAttendeeLogin(event: AttendeeLoginEvent) {
        // Each handler ignores the event's contents and re-reads the whole state, and a StateFlow
        // does not re-emit a value equal to the current one.
        authState.value.value = authUseCase.getState()
    }

    @Subscribe
    fun onAttendeeLogout(event: AttendeeLogoutEvent) {
        authState.value.value = authUseCase.getState()
    }

    @Subscribe
    fun onAttendeeProfileUpdated(event: AttendeeProfileUpdatedEvent) {
        authState.value.value = authUseCase.getState()
    }
}
