package app.schedule

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.routing.Router
import app.routing2.RouteState
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import java.lang.ref.WeakReference
import events.EventBus

object DeepLinkNavigator {
    /**
     * The link goes through the app's router. After routing, ActionClick is posted only if
     * routing completed and the link either named no app or event code or matched the current app
     * and event. A different app code falls back to a VIEW intent. The same app with a different
     * event does nothing.
     */
    fun openLink(link: String, activity: Activity) {
        // Try using our own routing module to navigate to the link
        ServiceLocator.getInstance()[Router::class].let { router ->
            router.routeUrl(
                link,
                mapOf("currentActivity" to WeakReference(activity)),
                handler = { context ->
                    val appCode = context.data["appCode"]
                    val eventCode = context.data["eventCode"]

                    if (context.state == RouteState.Completed && (appCode == null && eventCode == null || (appCode == ActionClick.currentAppCode() && eventCode == context.data["currentEvent"]))) {
                        // We have handled this URL here, post the event
                        EventBus.post(ActionClick(Uri.parse(context.data["rawPath"].toString())))
                    } else if (appCode != ActionClick.currentAppCode()) {
                        // If we do not have this appCode configured - fallback to VIEW intent
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        // Starting the intent only when some activity resolves it avoids
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intent)
                        }
                    }
                }
            )
        }
    }
}
