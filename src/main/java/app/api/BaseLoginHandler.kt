/*
 * Keeps the event server's login in the private preferences "account": the presence of a token
 * decides whether the user is logged in, and most attendee queries read a boolean from the stored
 * account JSON. Login calls run on the background executor, store the tokens and account, copy
 * them into SyncPreferences, and then, on the main thread, post the bus events before calling
 * back. All prompt entry points go through prompt and translate its true/false/null result into
 * each listener family's method names. Account updates (refresh, opt-in, attendee list) go through
 * updateAccount, where a refused token logs the user out.
 */
package app.api

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.R
import app.functions.Callback
import app.interfaces.ResultCallback
import app.sync.SyncCallback
import com.selbero.azimov.model.Attendee
import io.reactivex.Completable
import login.LoginDialogFragment
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import user.UserAccountManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The account manager of the event server ([AccountClient]). The login (tokens and account) is
 * kept in the private preferences "account", so it outlives the process.
 */
open class BaseLoginHandler(
    context: Context,
    private val client: AccountClient = AccountClient(context.getString(R.string.account_server_url)),
    private val background: Executor = Executors.newSingleThreadExecutor()
) : UserAccountManager {

    /**
     * Uses the application context, so the preferences do not hold on to whatever context was
     * passed in.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("account", Context.MODE_PRIVATE)
    /**
     * Callbacks, bus events and logouts are posted here, so they always reach callers on the main
     * thread even when the work ran in the background.
     */
    private val main = Handler(Looper.getMainLooper())

    /** The callback of the login prompt that [showLogin] of a login handler opened last. */
    open var loginCallback: Callback? = null

    /**
     * Parsed again on every read, so each query sees the last stored account; after logout this is
     * null, and every query that needs the account returns its default.
     */
    private val account: JSONObject?
        get() = prefs.getString(KEY_ACCOUNT, null)?.let { JSONObject(it) }

    private val token: String?
        get() = prefs.getString(KEY_TOKEN, null)

    /**
     * Only the token counts: a stored account without a token still reads as logged out.
     */
    override fun isLoggedIn(): Boolean = token != null

    /**
     * A missing account and an account without "id" both give -1.
     */
    override fun getAccountId(): Long = account?.optLong("id", -1L) ?: -1L

    /**
     * optString gives an empty string for a missing key, which is turned into null here.
     */
    override fun getAccountUuid(): String? = account?.optString("uuid")?.ifEmpty { null }

    override fun isAttendee(): Boolean = isLoggedIn() && flag("attendee")

    override fun getAttendee(): Attendee? {
        val account = account ?: return null
        // Both an absent key and an explicit JSON null give no attendee, so getLong below never
        // sees a null.
        if (account.isNull("attendeeId") || !account.has("attendeeId")) return null
        return Attendee(account.getLong("attendeeId"), account)
    }

    /**
     * False when logged out, so a logged-out user is not counted as someone who could upgrade to
     * an attendee login.
     */
    override fun isAttendeeLoginRequired(): Boolean = isLoggedIn() && !flag("attendee")

    /**
     * Needs both flags, for example {"attendee": true, "optedIn": false} gives false.
     */
    override fun isAttendeeEnabled(): Boolean = isAttendee() && flag("optedIn")

    override fun isAttendeeDataReady(): Boolean = isLoggedIn() && flag("attendeeListSynced")

    override fun hasAttendeeAccess(): Boolean = isLoggedIn() && flag("attendeeAccess")

    override fun canSearchAttendees(): Boolean = isLoggedIn() && flag("searchAttendees")

    override fun isBlocked(): Boolean = isLoggedIn() && flag("blocked")

    override fun isProfileHidden(): Boolean = isLoggedIn() && flag("profileHidden")

    /**
     * Checks no login, but logout clears the account, so this falls back to 0 tags and false.
     */
    override fun hasTags(): Boolean = (account?.optJSONArray("tags")?.length() ?: 0) > 0

    override fun isOptedIn(): Boolean = isLoggedIn() && flag("optedIn")

    /**
     * True only while opting in is still pending: once "optedIn" is stored as true, this turns
     * false.
     */
    override fun isOptInRequired(): Boolean = isLoggedIn() && flag("optInRequired") && !flag("optedIn")

    /**
     * A missing key or missing account gives false.
     */
    private fun flag(name: String) = account?.optBoolean(name, false) ?: false

    // Login

    override fun authenticate(username: String?, password: String?, callback: Callback?) {
        // Missing credentials report null ("nothing tried") at once, without starting any
        // background work.
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
            callback?.onResult(null)
            return
        }
        startLogin(callback) { client.login(username, password) }
    }

    /** [authenticate] for login handlers that pass the context. */
    open fun authenticate(context: Context, username: String, password: String, callback: (Boolean?) -> Unit) =
        authenticate(username, password, Callback { callback(it) })

    override fun loginWithToken(token: String, refresh: String, callback: Callback?) =
        startLogin(callback) { client.loginWithToken(token, refresh) }

    /**
     * Any exception from the call, including a network failure, becomes a null session and so a
     * false result.
     */
    private fun startLogin(callback: Callback?, call: () -> AccountClient.Session) {
        background.execute {
            val session = try {
                call()
            } catch (e: Exception) {
                null
            }
            if (session != null) {
                // apply updates the in-memory preferences at once, so isLoggedIn is already true
                // when the main-thread post below runs.
                prefs.edit()
                    .putString(KEY_TOKEN, session.token)
                    .putString(KEY_REFRESH, session.refreshToken)
                    .putString(KEY_ACCOUNT, session.account.toString())
                    .apply()
                // The session values that requests carry (ExternalSession): the token, the account
                // as the user data, and its e-mail.
                SyncPreferences.putValue("Sync_token", session.token)
                SyncPreferences.setUserData(session.account.toString())
                SyncPreferences.putValue("external_user_profile_email", session.account.optString("email"))
            }
            // The login event and then SyncAllData are posted before the callback, so bus
            // subscribers see the new login before the caller goes on.
            main.post {
                if (session != null) {
                    post(AccountManager.AttendeeLoginEvent())
                    post(AccountManager.SyncAllData())
                }
                // Here the result is only true or false, never null.
                callback?.onResult(session != null)
            }
        }
    }

    /**
     * A logged-in account is reloaded instead of prompting; callback gets false if the reload
     * fails.
     */
    override fun verifyAccount(activity: Activity, callback: Callback?) {
        if (isLoggedIn()) {
            refresh(callback)
        } else {
            // Maps the prompt to the callback: closed gives null, failed gives false, logged in
            // gives true.
            showLogin(activity as? FragmentActivity, object : AccountManager.LoginListener {
                override fun onDismissed() { callback?.onResult(null) }
                override fun onError() { callback?.onResult(false) }
                override fun onSuccess() { callback?.onResult(true) }
            })
        }
    }

    override fun showLogin(activity: FragmentActivity?, listener: AccountManager.LoginListener?) {
        // With no activity to show the prompt in, the listener hears a cancellation.
        if (activity == null) {
            listener?.let { notifyCancelled(it) }
            return
        }
        prompt(activity) { result ->
            when (result) {
                null -> listener?.let { notifyCancelled(it) }
                true -> listener?.let { notifyLoggedIn(it) }
                false -> listener?.let { notifyFailed(it) }
            }
        }
    }

    override fun login(activity: FragmentActivity?, listener: AccountManager.AuthListener?) {
        if (activity == null) {
            listener?.let { notifyCancelled(it) }
            return
        }
        prompt(activity) { result ->
            when (result) {
                null -> listener?.let { notifyCancelled(it) }
                true -> listener?.let { notifyLoggedIn(it) }
                false -> listener?.let { notifyFailed(it) }
            }
        }
    }

    /**
     * Passes the prompt's result unchanged, null for a closed prompt.
     */
    override fun loginWithResult(activity: FragmentActivity?, callback: Callback?) {
        if (activity == null) callback?.onResult(null) else prompt(activity) { callback?.onResult(it) }
    }

    override fun requestLogin(activity: FragmentActivity?, callback: AccountManager.LoginCallback?) {
        if (activity == null) {
            callback?.onLoginCancelled()
            return
        }
        prompt(activity) { result ->
            when (result) {
                null -> callback?.onLoginCancelled()
                // Always passes false for retryRequired.
                true -> callback?.onLoginSucceeded(false)
                false -> callback?.onLoginFailed()
            }
        }
    }

    override fun loginTakeOver(activity: FragmentActivity?, listener: AccountManager.Listener?) {
        if (activity == null) {
            // Each outcome calls two of this listener's names, so an implementer may override
            // either one.
            listener?.let { it.onCancel(); it.onUnauthenticated() }
            return
        }
        prompt(activity) { result ->
            when (result) {
                null -> listener?.let { it.onCancel(); it.onUnauthenticated() }
                true -> listener?.let { it.onCompleted(true); it.onAuthenticated(true) }
                false -> listener?.let { it.onError(); it.onAuthError() }
            }
        }
    }

    override fun registerListener(activity: FragmentActivity?, listener: AccountManager.AuthListener?) {
        // Already logged in: success is reported with false (no new login) and no prompt is shown.
        if (isLoggedIn()) {
            listener?.let { it.onLoginSuccess(false); it.onAuthenticated(false) }
        } else {
            login(activity, listener)
        }
    }

    /** Opens the login prompt; [onResult] gets true after a login, null when it was closed. */
    protected open fun prompt(activity: FragmentActivity, onResult: (Boolean?) -> Unit) {
        // The listener is registered even when no dialog is shown below, so a second prompt while
        // one is open hears that dialog's result.
        LoginDialogFragment.addListener(onResult)
        main.post {
            val manager = activity.supportFragmentManager
            // Shows no second dialog when one with the tag exists, and none after state is saved,
            // when showing a fragment would throw.
            if (manager.findFragmentByTag(LoginDialogFragment.TAG) == null && !manager.isStateSaved) {
                LoginDialogFragment().show(manager, LoginDialogFragment.TAG)
            }
        }
    }

    override fun logout(): Completable {
        // Read before the preferences are cleared, since clearing drops the token.
        val token = token
        // Removes token, refresh token and account together, so isLoggedIn is false from here on.
        prefs.edit().clear().apply()
        SyncPreferences.remove("Sync_token")
        SyncPreferences.remove("Sync_user_data")
        SyncPreferences.remove("external_user_profile_email")
        post(AccountManager.AttendeeLogoutEvent())
        app.analytics.Analytics.track(LogoutEvent())
        // The server call runs in the background and its failure is ignored.
        if (token != null) {
            // The server is told too; the local logout stands even when that call fails.
            background.execute {
                try {
                    client.logout(token)
                } catch (e: Exception) {
                }
            }
        }
        // Completes at once; it does not wait for the server logout.
        return Completable.complete()
    }

    // Account data

    override fun refreshUser() = refresh(null)

    /** Reloads the account now, on the calling thread; a refused token logs out. */
    override fun refresh() {
        val token = token ?: return
        try {
            // fetchAccount runs on the calling thread here, unlike the callback version, which
            // uses the background executor.
            prefs.edit().putString(KEY_ACCOUNT, client.fetchAccount(token).toString()).apply()
        } catch (e: AccountClient.UnauthorizedException) {
            // Posted to the main thread, where logout posts its bus events.
            main.post { logout() }
        } catch (e: Exception) {
            // The stored account stays as it was.
        }
    }

    private fun refresh(callback: Callback?) {
        // Without a token the callback gets false at once; the trailing Unit keeps the return a
        // Unit when callback is null.
        val token = token ?: return callback?.onResult(false) ?: Unit
        updateAccount(callback) { client.fetchAccount(token) }
    }

    /**
     * Sends the stored opt-in choice (the inverse of "Sync_user_attendee_list_opt_out") and stores the account; once
     * it is in, the attendee list syncs (the connections that an opted-in attendee gets, [AccountManager.AttendeeDbReadyEvent]).
     */
    override fun syncOptInStatus(callback: ResultCallback?) =
        setOptIn(!SyncPreferences.getPreference("Sync_user_attendee_list_opt_out", false),
            Callback { if (it == true) syncAttendeeList { synced -> callback?.onResult(synced) } else callback?.onResult(it) })

    override fun syncAttendeeList(callback: app.callback.Callback?) {
        val token = token ?: return callback?.onResult(false) ?: Unit
        // Success posts AttendeeDbReadyEvent instead of the default profile event.
        updateAccount(callback, AccountManager.AttendeeDbReadyEvent()) { client.syncAttendeeList(token) }
    }

    override fun addSyncListener(callback: SyncCallback?) = setOptIn(true, callback)

    override fun removeSyncListener(callback: SyncCallback?) = setOptIn(false, callback)

    private fun setOptIn(optedIn: Boolean, callback: Callback?) {
        val token = token ?: return callback?.onResult(false) ?: Unit
        // The server replies with the whole account, which replaces the stored one.
        updateAccount(callback) { client.setOptIn(token, optedIn) }
    }

    /** Stores the account that [call] returns and posts [event]; a refused token logs out. */
    private fun updateAccount(
        callback: Callback?,
        event: Any = AccountManager.AttendeeProfileUpdatedEvent(),
        call: () -> JSONObject
    ) {
        // With the default single-thread executor, logins and updates run one at a time in the
        // order they were submitted.
        background.execute {
            val result = try {
                // The account is stored only when the call returns; any exception leaves the
                // stored account as it was.
                prefs.edit().putString(KEY_ACCOUNT, call().toString()).apply()
                true
            } catch (e: AccountClient.UnauthorizedException) {
                // A refused token logs out locally and reports false.
                main.post { logout() }
                false
            } catch (e: Exception) {
                false
            }
            main.post {
                // The event goes out only on success, while the callback always hears the result.
                if (result) post(event)
                callback?.onResult(result)
            }
        }
    }

    private fun post(event: Any) = EventBus.getDefault().post(event)

    private fun notifyCancelled(listener: AccountManager.LoginListener) = listener.run {
        // onLoginStateChanged(false) is sent in every outcome, as the login is no longer in
        // progress.
        onDismissed(); onCancel(); onLoginResult(false); onResult(false); onLoginStateChanged(false)
    }

    private fun notifyFailed(listener: AccountManager.LoginListener) = listener.run {
        onError(); onLoginResult(false); onResult(false); onLoginStateChanged(false)
    }

    private fun notifyLoggedIn(listener: AccountManager.LoginListener) = listener.run {
        onSuccess(); onLoggedIn(); onLoginResult(true); onResult(true); onLoginStateChanged(false)
    }

    private fun notifyCancelled(listener: AccountManager.AuthListener) = listener.run {
        onLoginCancelled(); onSignedOut()
    }

    private fun notifyFailed(listener: AccountManager.AuthListener) = listener.run {
        onLoginFailed(); onAuthFailed()
    }

    private fun notifyLoggedIn(listener: AccountManager.AuthListener) = listener.run {
        onLoginSuccess(true); onAuthenticated(true)
    }

    private companion object {
        /**
         * All three keys live in the "account" file, which logout clears as a whole.
         */
        const val KEY_TOKEN = "token"
        const val KEY_REFRESH = "refresh_token"
        const val KEY_ACCOUNT = "account"
    }
}
