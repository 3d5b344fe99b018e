/*
 * Handles the interactive side of a registration action according to its state: Message shows a
 * toast, Prompt shows a confirm dialog, and Failed takes an error path that may hand off to the
 * injected login takeover. Each path ends by invoking the callback with the same intent or with a
 * copy in a new state. The toast paths delay that call by 1500 ms on a main-thread coroutine
 * scope.
 */
package registration.takeover

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import logging.Logger
import toast.Toaster
import toast.ToastOptions
import actionstate.ActionState
import actionmodel.DiscoverIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import registrationmodel.LoginRequiredException
import registrationmodel.RegistrationBlockedException
import actionrender.ActionRender
import registrationsemantics.RegistrationSemantics

open class RegistrationActionTakeOverRender(
    private val loginTakeOver: (Activity, DiscoverIntent, (DiscoverIntent) -> Unit) -> Unit,
    private val registrationSemantics: RegistrationSemantics
) : ActionRender<DiscoverIntent> {

    /**
     * SupervisorJob keeps one failing delayed callback from cancelling the others launched on this
     * scope, and the Main dispatcher runs callbacks on the UI thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * These are the only three states that takeOver has a branch for; any other state does nothing
     * there.
     */
    override fun canHandle(action: DiscoverIntent): Boolean {
        return when (action.state) {
            is ActionState.Message, is ActionState.Prompt -> true
            is ActionState.Failed -> true
            else -> false
        }
    }

    override fun takeOver(activity: Activity, action: DiscoverIntent, callback: (DiscoverIntent) -> Unit) {
        super.takeOver(activity, action, callback)
        when (val state = action.state) {
            is ActionState.Message -> showSuccessAlert(action, state, callback)
            is ActionState.Prompt -> showConfirmDialog(activity, action, state, callback)
            is ActionState.Failed -> showError(activity, action, state, callback)
            else -> {}
        }
    }

    protected open fun showConfirmDialog(
        activity: Activity,
        action: DiscoverIntent,
        state: ActionState.Prompt,
        callback: (DiscoverIntent) -> Unit
    ) {
        // Android dialog buttons dismiss the dialog, which then fires the dismiss listener; this
        // flag stops that second path from invoking the callback again.
        var buttonClicked = false
        AlertDialog.Builder(activity)
            .setTitle(registrationSemantics.confirmTitle())
            .setMessage(registrationSemantics.confirmMessage())
            .setPositiveButton(registrationSemantics.confirmPositiveLabel()) { _, _ ->
                buttonClicked = true
                // Accepting carries the prompt's payload into a Retrying state on a copy of the
                // intent.
                callback.invoke(
                    action.copy(state = ActionState.Retrying(state.payload))
                )
            }
            .setNegativeButton(registrationSemantics.confirmNegativeLabel()) { _, _ ->
                buttonClicked = true
                callback.invoke(
                    action.copy(state = ActionState.Failed(Throwable()))
                )
            }
            .setOnDismissListener {
                // dismissed without choosing a button
                if (!buttonClicked) {
                    callback.invoke(
                        action.copy(state = ActionState.Failed(Throwable()))
                    )
                }
            }
            .create()
            .show()
    }

    protected open fun showError(
        activity: Activity,
        action: DiscoverIntent,
        state: ActionState.Failed,
        callback: (DiscoverIntent) -> Unit
    ) {
        // Login errors are delegated entirely, so that takeover decides when the callback fires.
        if (state.error is LoginRequiredException) {
            loginTakeOver.invoke(activity, action, callback)
        } else if(state.error is RegistrationBlockedException) {
            AlertDialog.Builder(activity)
                .setTitle(registrationSemantics.errorTitle())
                .setMessage(state.error.message)
                .setPositiveButton(registrationSemantics.errorOkLabel(), null)
                .create()
                .show()
            // The callback fires at once; it does not wait for the dialog to be closed.
            callback.invoke(action)
        } else {
            // A null or empty message skips the toast and calls back at once, while a non-empty
            // one shows a short toast and calls back 1500 ms later.
            state.error?.message?.takeIf { it.isNotEmpty() }?.let { message ->
                Toaster.instance().text(message).duration(ToastOptions.Duration.SHORT)
                    .show()
                coroutineScope.launch {
                    delay(1500)
                    callback.invoke(action)
                }
            } ?: run {
                callback.invoke(action)
            }
        }
        // This is logged for every branch, including the login hand-off, with "Unknown" when the
        // error or its message is null.
        Logger.i("RegTakeOverRender", "Exception during registration: ${state.error?.message ?: "Unknown"}")
    }

    protected open fun showSuccessAlert(
        action: DiscoverIntent,
        state: ActionState.Message,
        callback: (DiscoverIntent) -> Unit
    ) {
        // This follows the same pattern as the generic error branch: a toast plus a delayed
        // callback, or an immediate callback when the message is null or empty.
        state.message?.takeIf { it.isNotEmpty() }?.let { message ->
            Toaster.instance().text(message).duration(ToastOptions.Duration.SHORT).show()
            coroutineScope.launch {
                delay(1500)
                callback.invoke(action)
            }
        } ?: run {
            callback.invoke(action)
        }
    }
}
