/*
 * Groups the Android notification plumbing for reminders: creating a channel, showing a reminder
 * notification that opens a deep link, and building the broadcast PendingIntent that alarms fire.
 * The broadcast intent carries the request code, title, subtitle and deep link as extras.
 * showReminderNotification posts to channel id "com.pritelor.reminders", which must already exist
 * on Android 8.0 and later for the notification to appear.
 */
package reminders.notify

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selbero.azimov.Controller
import core.R

internal object NotificationHelper {

    /**
     * Needs API 26 or newer at runtime. Calling again with an existing id updates the name and
     * description but not the importance.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(
        context: Context,
        channelId: String,
        channelName: String,
        description: String?,
        importance: Int = NotificationManager.IMPORTANCE_HIGH
    ) {
        val mChannel = NotificationChannel(channelId, channelName, importance)
        mChannel.description = description
        mChannel.enableLights(true)
        mChannel.enableVibration(true)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)

    }

    fun showReminderNotification(
        context: Context,
        requestCode: Int,
        title: String,
        subtitle: String,
        deepLink: Uri
    ) {
        val intent = Intent(Intent.ACTION_VIEW, deepLink)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // The subtitle shows only through the big-text style, not as content text.
        val notification = NotificationCompat.Builder(context, "com.pritelor.reminders")
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
            .setContentIntent(pendingIntent)
            .setCategory("msg")
            .setPriority(0)
            .build()

        // The request code doubles as the notification id, so a second reminder with the same code
        // replaces the first.
        NotificationManagerCompat.from(context).notify(requestCode, notification)
    }


    fun createReminderPendingIntent(
        requestCode: Int,
        title: String = "",
        subtitle: String? = null,
        deeplink: String? = null,
        cls: Class<*>,
    ): PendingIntent {
        val intent = Intent(Controller.getContext(), cls)
        intent.putExtra("requestCode", requestCode)
        intent.putExtra("title", title)
        intent.putExtra("subtitle", subtitle)
        intent.putExtra("deeplink", deeplink)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_UPDATE_CURRENT overwrites the extras of an existing intent with the same request
        // code and class, so the latest call's title and deep link win.
        return PendingIntent.getBroadcast(
            Controller.getContext(),
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

    }
}
