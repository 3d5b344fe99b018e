package airship.bridge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.selbero.azimov.Loader
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage
import core.R

/**
 * Shows each push that Airship lets post as a notification whose tap starts [Loader] on the push's
 * link (its "link" value), as Loader reads it: the "navigation" extra and the notification id. A
 * push to /messages also offers a reply, whose text Loader reads as the direct reply.
 */
class AirshipPushReceiver(private val context: Context) : PushListener {

    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
        if (!notificationPosted) return
        val id = ids.incrementAndGet()
        val link = message.getExtra("link")?.let { Uri.parse(it) }
        val intent = Intent(context, Loader::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("com.selbero.azimov.constants.NOTIFICATION_ID", id)
        if (link != null) intent.putExtra("navigation", link)
        val open = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(message.getTitle() ?: context.getString(R.string.app_name))
            .setContentText(message.getAlert())
            .setAutoCancel(true)
            .setContentIntent(open)
        if (link?.path?.startsWith("/messages") == true) {
            val reply = RemoteInput.Builder("extra_voice_reply").setLabel(context.getString(R.string.push_reply)).build()
            builder.addAction(
                NotificationCompat.Action.Builder(0, context.getString(R.string.push_reply), open).addRemoteInput(reply).build()
            )
        }
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    private companion object {
        const val CHANNEL = "com.pritelor.push"
        val ids = java.util.concurrent.atomic.AtomicInteger()
    }
}
