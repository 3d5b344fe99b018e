// Stands for the Firebase Analytics SDK's entry point (com.google.firebase:firebase-analytics),
// which the registry doesn't serve. This stand-in records the logged events, the user id, the user
// properties and the collection flag in memory (at most 500 events, newest last); it sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** One logged event: its name and its parameters as strings. */
    class LoggedEvent(val name: String, val params: Map<String, String?>)

    private val events = ArrayList<LoggedEvent>()
    private val userProperties = LinkedHashMap<String, String?>()

    @Volatile
    var userId: String? = null
        private set

    @Volatile
    var isCollectionEnabled: Boolean = true
        private set

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        if (!isCollectionEnabled) return
        val values = LinkedHashMap<String, String?>()
        params?.keySet()?.forEach { values[it] = params.get(it)?.toString() }
        if (events.size == 500) events.removeAt(0)
        events.add(LoggedEvent(name, values))
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun setUserId(id: String?) {
        userId = id
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Synchronized
    fun loggedEvents(): List<LoggedEvent> = ArrayList(events)

    @Synchronized
    fun userProperties(): Map<String, String?> = LinkedHashMap(userProperties)

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
