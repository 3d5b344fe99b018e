package com.pritelor.core.user

import analytics.AnalyticsComponent
import com.pritelor.core.model.ServiceLocator
import app.api.AccountManager
import app.attendee.AttendeeOptIn
import app.components.Clearable
import com.selbero.azimov.Controller
import com.selbero.azimov.model.Attendee
import org.greenrobot.eventbus.EventBus

/**
 * The signed-in user's session with the event server; there is a current session while a token
 * is stored.
 */
open class UserSession : UserManager(Controller.getContext()), Clearable, UserRepository {

    /** The stored session token (the login's, [getCredentials]), or null when nobody is signed in. */
    open fun getToken(): String? = getCredentials()?.token

    override fun getCurrentUser(): Attendee? = AccountManager.getInstance().let { if (it.isLoggedIn()) it.getAttendee() else null }

    /** The user's analytics choices. */
    open fun getAttendeeOptIn(): AttendeeOptIn = AttendeeOptIn()

    /** Posts the user's choices on the app's bus, each as [subscribe]'s function maps it. */
    open fun getEventBus(): Events = Events

    /** Analytics of the signed-in user. */
    open fun getAnalytics(): Analytics = Analytics(getAttendeeOptIn())

    object Events {
        fun <T> subscribe(event: T, map: (T) -> Any?) {
            map(event)?.let { EventBus.getDefault().post(it) }
        }
    }

    /** Tracks the user by id for analytics, unless the user opted out of that. */
    class Analytics(private val optIn: AttendeeOptIn) {
        fun track(user: Attendee?) {
            val id = if (optIn.isOptedOut()) null else user?.id?.toString()
            (ServiceLocator.getInstance().get(AnalyticsComponent::class.java) as? analytics.UserManager)?.identify(id)
        }
    }

    override fun init() {
        current = this
    }

    companion object {
        @Volatile
        private var current: UserSession? = null

        /** The session of the signed-in user, or null. */
        @JvmStatic
        fun getCurrent(): UserSession? = current?.takeIf { it.getToken() != null }
    }
}
