/*
 * Routes a failed intent whose error is a LoginRequiredException through the AccountManager login
 * flow, then reports exactly one intent back through the callback. A cancel or an error returns
 * the intent unchanged. Completion swaps in a Ready intent built from the exception's
 * registration, when it has one. Any other activity type or state passes straight through to the
 * callback.
 */
package registration.takeover

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import actionmodel.DiscoverIntent
import actionstate.ActionState
import registrationmodel.LoginRequiredException

class LoginTakeOver : (Activity, DiscoverIntent, (DiscoverIntent) -> Unit) -> Unit {
    override fun invoke(activity: Activity, actionModel: DiscoverIntent, callback: (DiscoverIntent) -> Unit) {
        takeOver(activity, actionModel, callback)
    }

    fun takeOver(
        activity: Activity, actionModel: DiscoverIntent, callback: (DiscoverIntent) -> Unit
    ) {
        val state = actionModel.state
        // All three conditions must hold. A plain Activity, or a failure with any other error,
        // skips the login flow.
        if (activity is FragmentActivity && state is ActionState.Failed && state.error is LoginRequiredException) {
            val listener = object : AccountManager.Listener {
                override fun onCancel() {
                    callback.invoke(actionModel)
                }

                override fun onError() {
                    callback.invoke(actionModel)
                }

                override fun onCompleted(success: Boolean) {
                    val error: LoginRequiredException =
                        (actionModel.state as ActionState.Failed).error as LoginRequiredException
                    // For example, registration() returning r yields DiscoverIntent(r, Ready),
                    // while returning null falls back to the original failed intent.
                    val updatedIntent =
                        error.registration()
                            ?.let {
                                DiscoverIntent(it, ActionState.Ready)
                            }
                    ?: run {
                        actionModel
                    }
                    callback.invoke(updatedIntent)
                }
            }
            AccountManager.get().loginTakeOver(activity, listener)
        } else {
            callback.invoke(actionModel)
        }
    }
}
