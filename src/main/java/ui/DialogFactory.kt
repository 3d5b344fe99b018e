package ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.ConfirmDialogFragment
import tracking.ActivityTracker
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

    /**
     * Shows a progress dialog with [title] (and the message [messageRes], 0 for none) on the
     * current activity and returns it; the caller dismisses it when the work is done.
     */
    @JvmStatic
    fun create(title: String, messageRes: Int): DialogFragment {
        val dialog = ProgressDialog()
        dialog.arguments = Bundle().apply {
            putString("title", title)
            putInt("message", messageRes)
        }
        val activity = ActivityTracker.getCurrentActivity()
        if (activity is FragmentActivity && UiThread.isActive(activity) && !activity.supportFragmentManager.isStateSaved) {
            dialog.show(activity.supportFragmentManager, "progress")
        }
        return dialog
    }

    /** A title, an optional message and a spinner. */
    class ProgressDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setView(ProgressBar(requireContext()))
            requireArguments().getInt("message").takeIf { it != 0 }?.let { builder.setMessage(it) }
            return builder.create()
        }
    }
}
