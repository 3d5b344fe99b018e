package com.pritelor.reminders.feature.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import reminders.R
import reminders.notify.NotificationHelper

/**
 * Gets a session's reminder alarm and shows its notification, which opens the session's deep
 * link. Alarms without a deep link show nothing.
 */
class RemindersAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val deeplink = intent.getStringExtra("deeplink") ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(
                context,
                "com.pritelor.reminders",
                context.getString(R.string.reminder_channel_name),
                null
            )
        }
        NotificationHelper.showReminderNotification(
            context,
            intent.getIntExtra("requestCode", 0),
            intent.getStringExtra("title").orEmpty(),
            intent.getStringExtra("subtitle").orEmpty(),
            Uri.parse(deeplink)
        )
    }
}
