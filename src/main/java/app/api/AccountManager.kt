package app.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.functions.Callback
import app.interfaces.ResultCallback
import app.screens.AddRoleScreen
import app.sync.SyncCallback
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.Attendee
import io.reactivex.Completable
import tracking.ActivityTracker

/**
 * The account service: who is logged in, the attendee state of that account, the login prompt,
 * logout and the account's attendee-list opt-ins. The product's locator holds the instance
 * ([ServiceLocator.createAccountManager]); [getInstance] returns it.
 *
 * Login and logout are announced on the event bus with [AttendeeLoginEvent] and
 * [AttendeeLogoutEvent]; a login is followed by [SyncAllData], the signal to sync all user data.
 */
interface AccountManager {

    // Login state

    fun isLoggedIn(): Boolean

    fun isSignedIn(): Boolean = isLoggedIn()

    /** The logged-in account's id, or -1 without a login. */
    fun getAccountId(): Long

    fun getCurrentAccountId(): Long = getAccountId()

    fun getAccountUuid(): String?

    // Attendee state of the account

    /** Whether the account is an attendee of the current event. */
    fun isAttendee(): Boolean

    fun isAttending(): Boolean = isAttendee()

    /** The account's attendee record, when it has one. */
    fun getAttendee(): Attendee?

    fun hasAttendeeProfile(): Boolean = getAttendee() != null

    /** Logged in, but not with an attendee login, so attendee features need another login. */
    fun isAttendeeLoginRequired(): Boolean

    /** A login that could be upgraded to an attendee login. */
    fun canLogin(): Boolean = isAttendeeLoginRequired()

    /** Attendee features are on for this account: an attendee login that opted in. */
    fun isAttendeeEnabled(): Boolean

    /** The attendee list was synced for this account. */
    fun isAttendeeDataReady(): Boolean

    fun needsAttendeeSync(): Boolean = isLoggedIn() && !isAttendeeDataReady()

    fun hasAttendeeAccess(): Boolean

    fun canSearchAttendees(): Boolean

    fun isBlocked(): Boolean

    fun isProfileHidden(): Boolean

    fun hasTags(): Boolean

    fun isOptedIn(): Boolean

    fun isOptInRequired(): Boolean

    /** Whether the account's data is synced with the server, which a login turns on. */
    fun isSyncEnabled(): Boolean = isLoggedIn()

    // Login and logout

    /** Logs in with a user name and password; the result is null when nothing was tried. */
    fun authenticate(username: String?, password: String?, callback: Callback?)

    /** Logs in with the tokens of a magic link. */
    fun loginWithToken(token: String, refresh: String, callback: Callback?)

    /** Checks the login: refreshes a logged-in account, else asks for a login (null: cancelled). */
    fun verifyAccount(activity: Activity, callback: Callback?)

    /** Shows the login prompt. */
    fun showLogin(activity: FragmentActivity?, listener: LoginListener?)

    fun startLogin(activity: FragmentActivity?, listener: LoginListener?) = showLogin(activity, listener)

    fun requireLogin(activity: FragmentActivity?, listener: LoginListener?) = showLogin(activity, listener)

    fun login(activity: FragmentActivity?, listener: AuthListener?)

    /** [login] with only the result. */
    @JvmSynthetic
    fun login(activity: FragmentActivity?, callback: Callback) =
        loginWithResult(activity, callback)

    fun loginWithResult(activity: FragmentActivity?, callback: Callback?)

    fun requestLogin(activity: FragmentActivity?, callback: LoginCallback?)

    fun loginTakeOver(activity: FragmentActivity?, listener: Listener?)

    fun authenticate(activity: FragmentActivity?, listener: Listener?) = loginTakeOver(activity, listener)

    /** Reports on [listener] the outcome of the next login prompt; prompts when logged out. */
    fun registerListener(activity: FragmentActivity?, listener: AuthListener?)

    fun logout(): Completable

    /**
     * Opens an account screen over the current activity (the context may be the application's): adding a
     * role is the login prompt, as a role comes with an account.
     */
    fun navigate(context: Context?, screen: AddRoleScreen) =
        showLogin(ActivityTracker.getCurrentActivity() as? FragmentActivity, null)

    // Account data

    /** Reloads the account from the server. */
    fun refreshUser()

    /** Reloads the account's opt-in state from the server. */
    fun syncOptInStatus(callback: ResultCallback?)

    /** Syncs the attendee list of the account. */
    fun syncAttendeeList(callback: app.callback.Callback?)

    /** Opts the account in to the attendee list. */
    fun addSyncListener(callback: SyncCallback?)

    /** Opts the account out of the attendee list. */
    fun removeSyncListener(callback: SyncCallback?)

    // Listeners. The same three outcomes (cancelled, failed, succeeded) go by several names;
    // every name has an empty default and the manager calls all of them.

    interface LoginListener {
        fun onDismissed() {}
        fun onCancel() {}
        fun onError() {}
        fun onLoginResult(isLoggedIn: Boolean) {}
        fun onResult(loggedIn: Boolean) {}
        fun onSuccess() {}
        fun onLoggedIn() {}
        fun onLoggedOut() {}
        fun onLoginStateChanged(isLoggingIn: Boolean) {}
    }

    interface AuthListener {
        fun onLoginCancelled() {}
        fun onLoginFailed() {}
        fun onLoginSuccess(flag: Boolean) {}
        fun onSignedOut() {}
        fun onAuthFailed() {}
        fun onAuthenticated(hasNewUser: Boolean) {}
    }

    interface LoginCallback {
        fun onLoginCancelled() {}
        fun onLoginFailed() {}
        fun onLoginSucceeded(retryRequired: Boolean) {}
    }

    interface Listener {
        fun onCancel() {}
        fun onError() {}
        fun onCompleted(success: Boolean) {}
        fun onUnauthenticated() {}
        fun onAuthError() {}
        fun onAuthenticated(newLogin: Boolean) {}
    }

    // Events on the bus

    /** A login or logout. */
    open class SessionEvent

    class AttendeeLoginEvent : SessionEvent()

    class AttendeeLogoutEvent : SessionEvent()

    /** The account's data (profile, opt-ins) changed. */
    class AttendeeProfileUpdatedEvent

    /** The account's attendee badge was activated. */
    class AttendeeBadgeEvent

    /** The attendee list of the account is ready. */
    class AttendeeDbReadyEvent

    /** The attendee-list opt-in changed. */
    class SyncChanged

    /** Signal to sync all user data. */
    open class AttendeeSyncAllDataEvent

    class SyncAllData : AttendeeSyncAllDataEvent()

    /** The event database was replaced by a newer one. */
    class DatabaseChanged

    companion object {
        @JvmStatic
        fun getInstance(): AccountManager = ServiceLocator.getInstance().get(AccountManager::class.java)

        @JvmStatic
        fun instance(): AccountManager = getInstance()

        @JvmStatic
        fun get(): AccountManager = getInstance()
    }
}
