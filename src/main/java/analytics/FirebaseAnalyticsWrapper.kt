/*
 * Open pass-through over FirebaseAnalytics: each method forwards one call to the instance taken
 * from the given Context when the wrapper is built. Because the class and its methods are open, a
 * subclass can override any single call.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

open class FirebaseAnalyticsWrapper(
    private val context: Context
) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    open fun logEvent(eventName: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    open fun setCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Sends the library's predefined screen-view event, with name and class under its standard
     * parameter keys; null values go into the bundle as given.
     */
    open fun logScreenView(screenName: String?, screenClass: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    open fun setUserId(id: String?) {
        firebaseAnalytics.setUserId(id)
    }

    open fun setUserProperty(key: String, value: String?) {
        firebaseAnalytics.setUserProperty(key, value)
    }
}
