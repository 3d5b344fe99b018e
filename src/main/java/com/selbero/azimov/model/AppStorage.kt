package com.selbero.azimov.model

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selbero.azimov.Controller
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's storage state: where its data lives, whether packaged cache files were copied for this
 * app version, and whether the event database changed. Listeners hear when the app starts and
 * when the event data changes, on the main thread.
 */
object AppStorage {

    /** Told about the app's data; every callback defaults to doing nothing. */
    interface EventListener {
        fun onStart() {}
        fun onUpdate() {}
        fun refresh() {}
        fun onListLoaded() {}
        fun onDestroy() {}
    }

    private const val PREF_COPIED_VERSION = "app_storage_cache_copied_version"
    private const val PREF_DATABASE_CHANGED = "app_storage_database_changed"

    private val listeners = CopyOnWriteArrayList<EventListener>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    private var started = false

    @Volatile
    var controller: Controller? = null
        private set

    /** Starts the storage once per process and tells the listeners. */
    @JvmStatic
    fun init() {
        if (started) return
        started = true
        onMain { listeners.forEach { it.onStart() } }
    }

    @JvmStatic
    fun setController(controller: Controller?) {
        this.controller = controller
    }

    @JvmStatic
    fun getDataDir(context: Context): String = context.applicationInfo.dataDir

    /** True until the packaged cache files were copied for the running app version. */
    @JvmStatic
    fun needsCopy(): Boolean =
        AppPreferences.getInstance().getInt(PREF_COPIED_VERSION, -1) != common.UiThread.getApplicationVersion()

    @JvmStatic
    fun markCopied() {
        AppPreferences.getInstance().putInt(PREF_COPIED_VERSION, common.UiThread.getApplicationVersion())
    }

    @JvmStatic
    fun addListener(listener: EventListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        if (started) onMain { listener.onStart() }
    }

    @JvmStatic
    fun register(listener: EventListener) = addListener(listener)

    @JvmStatic
    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
    }

    /** Has the listener load its data again, then tells it the list is loaded. */
    @JvmStatic
    fun refresh(listener: EventListener) {
        onMain {
            listener.refresh()
            listener.onListLoaded()
        }
    }

    /** Whether the last event database differed from the one before it. */
    @JvmStatic
    fun isDatabaseChanged(): Boolean = AppPreferences.getInstance().getBoolean(PREF_DATABASE_CHANGED, false)

    /**
     * Records whether the event database changed; on a change every listener reloads its data and
     * hears of the update.
     */
    @JvmStatic
    fun setDatabaseChanged(application: Application, changed: Boolean) {
        AppPreferences.getInstance().putBoolean(PREF_DATABASE_CHANGED, changed)
        if (changed) {
            onMain {
                listeners.forEach {
                    it.refresh()
                    it.onUpdate()
                }
            }
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}
