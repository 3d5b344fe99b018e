/*
 * Builds a message dialog from the alert title and message in the proxy configuration, with a
 * fixed positive button. It then posts the dialog on the event bus under a fixed tag for whoever
 * handles ShowDialogEvent.
 */
package com.pritelor.proxy

import app.R
import events.EventBus
import app.ui.dialog.MessageDialogFragment
import events.ShowDialogEvent
import settings.ProxyConfig

/**
 * Helper class used for sending alerts from the proxy
 */
class AlertNotifier {

    private val settings = ProxyConfig()

    /**
     * Display an alert
     */
    fun sendAlert() {
        val displayConfig = MessageDialogFragment.MessageDialogBuilder()
            .setTitle(settings.alertTitle())
            .setMessage(settings.alertMessage())
            .setPositiveButton(R.string.alert_positive_button)
            .build()
        val messageDialog = MessageDialogFragment()
        // The builder's output travels as the fragment's arguments, and the dialog is not shown
        // here.
        messageDialog.arguments = displayConfig
        EventBus.post(ShowDialogEvent(messageDialog, APP_ALERT_FRAGMENT_TAG))
    }

    companion object {
        private const val APP_ALERT_FRAGMENT_TAG = "alert"
    }

}
