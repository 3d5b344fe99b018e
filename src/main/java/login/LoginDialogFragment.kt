package login

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.widget.Toast
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.R
import app.api.AccountManager
import app.api.PasswordResetUrls
import app.config.AppConfig
import app.contract.LoginContract
import app.login.LoginConfig
import app.login.LoginSemantics
import app.ui.ScannerFragment
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import login.email.LoginEmailService
import okhttp3.OkHttpClient
import util.UiThread

/**
 * The login prompt: user name and password, logged in through [AccountManager.authenticate]
 * (or [LoginContract.login]).
 * It stays open after a refused login and shows why; whoever waits on it ([addListener]) hears
 * true after a login, false when it was closed after a refused login and null when it was
 * closed without one.
 */
class LoginDialogFragment : DialogFragment() {

    private var loggedIn = false
    private var failed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val username = EditText(context).apply {
            setHint(R.string.login_username_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val password = EditText(context).apply {
            setHint(R.string.login_password_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val error = TextView(context).apply { visibility = View.GONE }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, 0)
            addView(username)
            addView(password)
            addView(error)
            // the password reset and new-account pages, for users who can't log in yet
            val urls = PasswordResetUrls()
            if (urls.isSignInEnabled()) {
                val eventId = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().getEvent()?.getId().orEmpty()
                addView(link(R.string.login_forgot_password, urls.buildResetUrl(eventId)))
            }
            if (urls.hasBaseUrl()) addView(link(R.string.login_new_account, urls.baseUrl))
            // the login scanner: the code of a scanned badge is kept for the login (pref_scanner_code)
            if (AppConfig.isLoginScannerEnabled()) addView(Button(context).apply {
                setText(R.string.login_scan_button)
                setOnClickListener { ScannerFragment().show(childFragmentManager, "scanner") }
            })
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.login_title)
            .setView(form)
            .setPositiveButton(R.string.login_button, null)
            .setNegativeButton(android.R.string.cancel, null)
            .apply { if (LoginConfig().isMagicLinkEnabled) setNeutralButton(R.string.login_email_button, null) }
            .create()
        dialog.setOnShowListener {
            // The magic-link button e-mails a login link to the address in the user name field.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setOnClickListener { sendLoginEmail(username.text.toString().trim(), error) }
            // Set here so that a refused login does not close the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { button ->
                button.isEnabled = false
                error.visibility = View.GONE
                submit(username.text.toString().trim(), password.text.toString()) { result ->
                    button.isEnabled = true
                    if (result == true) {
                        loggedIn = true
                        if (isAdded) dismissAllowingStateLoss()
                    } else {
                        failed = failed || result == false
                        error.setText(if (result == null) R.string.login_missing_credentials else R.string.login_failed)
                        error.visibility = View.VISIBLE
                    }
                }
            }
        }
        return dialog
    }

    /** A text that opens [url] in the browser when tapped. */
    private fun link(text: Int, url: String) = TextView(requireContext()).apply {
        setText(text)
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setPadding(0, 8, 0, 8)
        setOnClickListener { UiThread.openUrl(activity, url) }
    }

    private var emailsSent = 0

    /** Asks the login server to e-mail a magic login link to [email] for the current event. */
    private fun sendLoginEmail(email: String, error: TextView) {
        val invalid = when {
            email.isEmpty() -> LoginSemantics.emptyEmailMessage
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> LoginSemantics.invalidEmailMessage
            else -> null
        }
        error.text = invalid
        error.visibility = if (invalid == null) View.GONE else View.VISIBLE
        if (invalid != null) return
        val context = requireContext().applicationContext
        val eventCode = ServiceLocator.getInstance().get(AppInfoProvider::class.java).getCurrentEvent().getEventCode().orEmpty()
        LoginEmailService(OkHttpClient(), getString(R.string.account_server_url).trimEnd('/') + "/")
            .sendLoginEmail(eventCode, email, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when {
                    result.success -> {
                        val text = if (emailsSent++ == 0) LoginSemantics.toastEmailSent else LoginSemantics.toastEmailResent
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        error.setText(if (result.tooManyRequests) R.string.login_email_too_many else R.string.login_email_failed)
                        error.visibility = View.VISIBLE
                    }
                }
            }
    }

    /** Logs in through the account manager, or its own login when it has one ([LoginContract]). */
    private fun submit(username: String, password: String, result: (Boolean?) -> Unit) {
        val accountManager = AccountManager.getInstance()
        if (accountManager !is LoginContract) {
            accountManager.authenticate(username, password) { result(it) }
        } else if (username.isEmpty() || password.isEmpty()) {
            result(null)
        } else {
            accountManager.login(username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result(it) }, { result(false) })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A rotation recreates the dialog; only a real close ends the prompt.
        if (activity?.isChangingConfigurations != true) {
            // A login contract hears of a prompt closed without a login through its logout.
            val accountManager = AccountManager.getInstance()
            if (!loggedIn && accountManager is LoginContract) accountManager.logout()
            deliver(if (loggedIn) true else if (failed) false else null)
        }
    }

    companion object {
        const val TAG = "login"

        private val listeners = mutableListOf<(Boolean?) -> Unit>()

        /** [listener] hears how the open (or next) prompt ends. */
        fun addListener(listener: (Boolean?) -> Unit) {
            synchronized(listeners) { listeners.add(listener) }
        }

        private fun deliver(result: Boolean?) {
            val waiting = synchronized(listeners) { listeners.toList().also { listeners.clear() } }
            waiting.forEach { it(result) }
        }
    }
}
