/*
 * Keeps a mutable AppInfoBuilder of device, build, event and database details and pushes a fresh
 * AppInfo into a BehaviorSubject each time a field changes. init fills the builder from Build
 * constants, string resources and stored settings. It then starts background collectors for the
 * environment and both database versions, and registers for the stored event. Each setter saves
 * its value to AppSettings or AppPreferences, updates the builder under the builder's own monitor
 * and calls publish. Subscribers of appInfoObservable therefore always get the latest snapshot
 * first, then every later change.
 */
package com.pritelor.core.model

import android.content.Context
import android.net.Uri
import android.os.Build
import app.components.Clearable
import com.selbero.azimov.model.AppPreferences
import com.selbero.azimov.model.AppSettings
import registry.Registration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import net.sqlcipher.database.SQLiteDatabase
import api.ApiConfig
import events.EventBus
import app.startup.DatabaseComponent
import dates.DateStamp
import sqlite.versions.LongTimestamp
import common.UiThread
import resources.R
import registration.RegistrationComponent
import services.DeviceIds

/**
 * The default scope pairs a SupervisorJob with Dispatchers.IO, so one failing collector launched
 * from init does not cancel the others.
 */
open class AppInfoProvider(
    private val context: Context,
    private val product: ServiceLocator,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) : Clearable {
    /**
     * This is the single shared mutable state, and its monitor is the lock used by setters,
     * collectors, setEvent and publish.
     */
    private val appInfoBuilder = AppInfoBuilder()
    /**
     * Holds the latest AppInfo and replays it to each new subscriber; it stays empty until the
     * first publish.
     */
    private val appInfoSubject: BehaviorSubject<AppInfo> = BehaviorSubject.create()

    /**
     * A null or empty argument is kept in the builder as an empty string, but the raw argument is
     * what gets saved, and on the next init an empty stored value is read back as null.
     */
    fun setPlayStoreUpgradeUrl(playstoreUpgradeUrl: String?) {
        synchronized(appInfoBuilder) {
            appInfoBuilder.playstoreUpgradeUrl =
                if (playstoreUpgradeUrl.isNullOrEmpty()) "" else playstoreUpgradeUrl
        }

        AppSettings.getInstance().putString(PREF_APP_INFO_PLAYSTORE_UPGRADE_URL, playstoreUpgradeUrl)

        publish()
    }

    /**
     * Gets the same handling as the Play Store URL, under its own settings key.
     */
    fun setAppStoreUpgradeUrl(appstoreUpgradeUrl: String?) {
        synchronized(appInfoBuilder) {
            appInfoBuilder.appstoreUpgradeUrl =
                if (appstoreUpgradeUrl.isNullOrEmpty()) "" else appstoreUpgradeUrl
        }

        AppSettings.getInstance().putString(PREF_APP_INFO_APPSTORE_UPGRADE_URL, appstoreUpgradeUrl)

        publish()
    }

    /**
     * Saved to AppPreferences rather than AppSettings, which is also where init reads it back
     * from.
     */
    fun setAttendeeGroupCode(attendeeGroupCode: String) {
        synchronized(appInfoBuilder) { appInfoBuilder.attendeeGroupCode = attendeeGroupCode }
        AppPreferences.getInstance()
            .putString(PREF_APP_INFO_ATTENDEE_GROUP_CODE, attendeeGroupCode)

        publish()
    }

    /**
     * A null argument falls back to the mixed tracks string resource, while an empty one is saved
     * and published as null; for example, null becomes the mixed tracks text and "" becomes null.
     */
    fun setClusterGroup(clusterGroup: String?) {
        var tmpClusterGroup: String? = clusterGroup ?: context.getString(R.string.mixed_tracks)
        if (tmpClusterGroup.isNullOrEmpty()) {
            tmpClusterGroup = null
        }

        synchronized(appInfoBuilder) { appInfoBuilder.clusterGroup = tmpClusterGroup }
        AppSettings.getInstance().putString(PREF_APP_INFO_CLUSTER_GROUP, tmpClusterGroup)

        publish()
    }

    /**
     * Exposes the subject as a plain Observable, so callers can subscribe but cannot emit.
     */
    open val appInfoObservable: Observable<AppInfo>
        get() = appInfoSubject

    /**
     * Builds from the live builder without taking the lock itself, which is why publish calls it
     * while holding the lock.
     */
    open fun createAppInfo(): AppInfo {
        return AppInfo(appInfoBuilder)
    }

    /** The current event; its event code is the current database name. */
    fun getCurrentEvent(): CurrentEvent = CurrentEvent(currentDbName)

    class CurrentEvent(private val eventCode: String?) {
        fun getEventCode(): String? = eventCode
    }

    open val defaultTitle: String
        get() = context.getString(R.string.app_name)
    /**
     * Read from AppSettings on every access rather than cached, so it reflects the latest
     * setCurrentDbName.
     */
    private val currentDbName: String?
        get() = AppSettings.getInstance().getString(PREF_APP_INFO_DB_NAME, "")

    /**
     * Saves the name, or removes the key when it is null, then re-registers through setEvent,
     * which blocks the calling thread until registration finishes.
     */
    open fun setCurrentDbName(dbName: String?) {
        if (dbName != null) {
            AppSettings.getInstance().putString(PREF_APP_INFO_DB_NAME, dbName)
        } else {
            AppSettings.getInstance().remove(PREF_APP_INFO_DB_NAME)
        }

        synchronized(appInfoBuilder) { appInfoBuilder.currentDbName = dbName }
        setEvent(dbName)
    }

    /**
     * Registers again with the name AppSettings holds now, without changing the builder's
     * currentDbName.
     */
    fun reloadEvent() {
        setEvent(currentDbName)
    }

    /**
     * appCode is filled in here, so registration can only succeed once this has run; before that,
     * setEvent publishes a null registration.
     */
    override fun init() {
        EventBus.register(this)
        // Loads the SQLCipher native libraries before any encrypted database is opened.
        SQLiteDatabase.loadLibs(context)

        val appPreferences = AppPreferences.getInstance()
        val appSettings = AppSettings.getInstance()

        val deviceId = DeviceIds.getDeviceId(context)
        // The device and build fields are fixed for the life of the process, while the event
        // fields come from saved settings.
        appInfoBuilder.run {
            this.deviceId = deviceId ?: ""
            this.brand = Build.BRAND
            this.device = Build.DEVICE
            this.model = Build.MODEL
            this.osVersion = Build.VERSION.RELEASE
            this.packageId = context.packageName
            this.productVersion = context.getString(R.string.product_version)
            this.buildNumber = UiThread.getBuildNumber()
            this.applicationVersion = UiThread.getApplicationVersion()
            this.appCode = context.getString(R.string.app_code)
            this.appKey = context.getString(R.string.app_key)
            this.serverKey = context.getString(R.string.server_key)
            this.currentDbName = this@AppInfoProvider.currentDbName
            this.baseUrl = Uri.parse(ApiConfig.getBaseUrl())

            // A missing key yields the mixed tracks text, and an empty stored value is turned into
            // null further down.
            this.clusterGroup = appSettings.getString(
                PREF_APP_INFO_CLUSTER_GROUP,
                context.getString(R.string.mixed_tracks)
            )

            this.attendeeGroupCode = appPreferences.getString(
                PREF_APP_INFO_ATTENDEE_GROUP_CODE,
                ""
            )

            val tmpPlayStoreUpgradeUrl =
                appSettings.getString(PREF_APP_INFO_PLAYSTORE_UPGRADE_URL, "")
            this.playstoreUpgradeUrl =
                if (tmpPlayStoreUpgradeUrl.isNullOrEmpty()) null else tmpPlayStoreUpgradeUrl

            val tmpAppStoreUpgradeUrl =
                appSettings.getString(PREF_APP_INFO_APPSTORE_UPGRADE_URL, "")
            this.appstoreUpgradeUrl =
                if (tmpAppStoreUpgradeUrl.isNullOrEmpty()) null else tmpAppStoreUpgradeUrl

            if (this.clusterGroup.isNullOrEmpty()) {
                this.clusterGroup = null
            }
        }

        // The environment lookup runs off the calling thread and publishes once when it is ready.
        coroutineScope.launch(Dispatchers.Default) {
            val environment = UiThread.getEnvironment()
            synchronized(appInfoBuilder) {
                appInfoBuilder.environment = environment
                publish()
            }
        }

        // Collects for as long as the scope lives; a null state, or a version that is not a
        // DateStamp, sets attendeeDbVersion to null.
        coroutineScope.launch(Dispatchers.Default) {
            product.getComponent(DatabaseComponent::class)
                .versionState()
                .flow()
                .collect {
                    val version = it?.version
                    synchronized(appInfoBuilder) {
                        appInfoBuilder.attendeeDbVersion = (version as? DateStamp)?.toString()
                        publish()
                    }
                }
        }

        // The schedule version becomes 0 unless the state carries a LongTimestamp, and toInt keeps
        // only the low 32 bits of that long.
        coroutineScope.launch(Dispatchers.Default) {
            product.getComponent(DatabaseComponent::class)
                .sessionState()
                .flow()
                .collect {
                    val version = it?.version
                    synchronized(appInfoBuilder) {
                        appInfoBuilder.scheduleDbVersion = (version as? LongTimestamp)?.value?.toInt() ?: 0
                        publish()
                    }
                }
        }

        // Registers for the event restored above and blocks init until register returns.
        setEvent(appInfoBuilder.currentDbName)
    }

    /**
     * By default onNext calls subscribers on the emitting thread, so they run while the builder
     * lock is still held.
     */
    private fun publish() {
        synchronized(appInfoBuilder) {
            appInfoSubject.onNext(createAppInfo())
        }
    }

    /**
     * Runs register inside runBlocking so the caller waits for it; registration is cleared to null
     * when appCode or dbName is null, and otherwise register gets appCode together with the
     * database name.
     */
    private fun setEvent(dbName: String?) {
        runBlocking {
            val appCode = appInfoBuilder.appCode
            val deviceId = dbName
            val registration = if (appCode == null || deviceId == null) {
                null
            } else {
                product.getComponent(RegistrationComponent::class)
                    .registrationService()
                    .register(appCode, deviceId)
            }

            synchronized(appInfoBuilder) {
                appInfoBuilder.registration = registration

                publish()
            }
        }
    }

    /**
     * A bag of mutable fields that createAppInfo turns into an AppInfo; each field stays null or
     * zero until init, a setter or a collector fills it.
     */
    class AppInfoBuilder {
        var deviceId: String? = null
        var brand: String? = null
        var device: String? = null
        var model: String? = null
        var environment: String? = null
        var osVersion: String? = null
        var packageId: String? = null
        var productVersion: String? = null
        var buildNumber: String? = null
        var applicationVersion = 0
        var appCode: String? = null
        var appKey: String? = null
        var serverKey: String? = null
        var baseUrl: Uri? = null
        var currentDbName: String? = null
        var registration: Registration? = null
        var scheduleDbVersion: Int = 0
        var attendeeDbVersion: String? = null
        var clusterGroup: String? = null
        var attendeeGroupCode: String? = null
        var playstoreUpgradeUrl: String? = null

        var appstoreUpgradeUrl: String? = null
    }

    /**
     * These keys live in AppSettings, except the attendee group code, which lives in
     * AppPreferences.
     */
    companion object {
        private const val PREF_APP_INFO_DB_NAME = "currentDbName"
        private const val PREF_APP_INFO_CLUSTER_GROUP = "app_info_cluster_group"
        private const val PREF_APP_INFO_ATTENDEE_GROUP_CODE = "app_info_attendee_group_code"

        private const val PREF_APP_INFO_PLAYSTORE_UPGRADE_URL = "playstore_upgrade_url"
        private const val PREF_APP_INFO_APPSTORE_UPGRADE_URL = "appstore_upgrade_url"
    }
}
