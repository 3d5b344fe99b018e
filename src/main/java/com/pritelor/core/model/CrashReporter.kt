package com.pritelor.core.model

import app.components.LazyInitializer
import crash.CrashManager
import io.reactivex.disposables.Disposable

/**
 * Lazy initializer of AppInfoProvider: from the first lookup on, every published AppInfo is handed
 * to the crash manager, so crash reports carry the device, app and event facts.
 */
class CrashReporter(private val crashManager: CrashManager) : LazyInitializer<AppInfoProvider>() {
    private var subscription: Disposable? = null

    override fun initialize(component: AppInfoProvider) {
        subscription?.dispose()
        subscription = component.appInfoObservable.subscribe({ report(it) }, { })
    }

    private fun report(appInfo: AppInfo) {
        crashManager.userId = appInfo.deviceId
        crashManager.setCustomKey("app_code", appInfo.appCode)
        crashManager.setCustomKey("product_version", appInfo.productVersion)
        crashManager.setCustomKey("application_version", appInfo.applicationVersion.toString())
        crashManager.setCustomKey("environment", appInfo.environment)
        crashManager.setCustomKey("event_code", appInfo.currentDbName)
        crashManager.setCustomKey("schedule_db_version", appInfo.scheduleDbVersion.toString())
        crashManager.setCustomKey("attendee_db_version", appInfo.attendeeDbVersion)
    }
}
