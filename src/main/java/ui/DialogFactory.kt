package ui

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.ConfirmDialogFragment
import util.UiThread

/** Builds and shows the app's shared dialogs. */
object DialogFactory {

    /**
     * Shows the logout confirmation on [activity] and returns it, so the caller can listen for
     * the answer; a confirm logs the account out before it is reported. [showProgress]: a
     * "Logging out" progress shows meanwhile; [cancelable]: back and outside taps close the
     * dialog as a "no". Without a usable activity no one can answer, so the dialog reports "no"
     * at once.
     */
    @JvmStatic
    fun showLogoutDialog(showProgress: Boolean, activity: Activity?, cancelable: Boolean): ConfirmDialogFragment {
        val dialog = ConfirmDialogFragment()
        dialog.arguments = Bundle().apply { putBoolean(ConfirmDialogFragment.ARG_SHOW_PROGRESS, showProgress) }
        dialog.isCancelable = cancelable
        UiThread.post {
            if (activity is FragmentActivity && UiThread.isActive(activity)) {
                dialog.show(activity.supportFragmentManager, "logout")
            } else {
                dialog.notifyResult(false)
            }
        }
        return dialog
    }
}
