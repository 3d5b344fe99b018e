package com.pritelor.core.model

import android.net.Uri
import app.api.SyncPreferences
import app.multievent.MultiEventModule
import com.selbero.azimov.Controller
import event.Event
import registry.Registration

/**
 * One snapshot of the app, device and current-event facts that AppInfoProvider publishes.
 */
class AppInfo(builder: AppInfoProvider.AppInfoBuilder) {
    val deviceId: String? = builder.deviceId
    val brand: String? = builder.brand
    val device: String? = builder.device
    val model: String? = builder.model
    val environment: String? = builder.environment
    val osVersion: String? = builder.osVersion
    val packageId: String? = builder.packageId
    val productVersion: String? = builder.productVersion
    val buildNumber: String? = builder.buildNumber
    val applicationVersion: Int = builder.applicationVersion
    val appCode: String? = builder.appCode
    val appKey: String? = builder.appKey
    val serverKey: String? = builder.serverKey
    val baseUrl: Uri? = builder.baseUrl
    /** The current event's database name, which is also its event code. */
    val currentDbName: String? = builder.currentDbName
    val registration: Registration? = builder.registration
    val scheduleDbVersion: Int = builder.scheduleDbVersion
    val attendeeDbVersion: String? = builder.attendeeDbVersion
    val clusterGroup: String? = builder.clusterGroup
    val attendeeGroupCode: String? = builder.attendeeGroupCode
    val playstoreUpgradeUrl: String? = builder.playstoreUpgradeUrl
    val appstoreUpgradeUrl: String? = builder.appstoreUpgradeUrl

    val dbName: String? get() = currentDbName
    /** The app's id at the server: its app code. */
    val appId: String? get() = appCode
    val version: String? get() = buildNumber
    val build: Int get() = applicationVersion
    val eventCode: String? get() = currentDbName
    val profileId: String? get() = registration?.profileId
    val playStoreUrl: String? get() = playstoreUpgradeUrl
    val appStoreUrl: String? get() = appstoreUpgradeUrl

    /** The signed-in account (null when nobody is signed in). */
    val account: Account?
        get() = if (!SyncPreferences.containsKey("Sync_token")) null
        else Account(isSocialLogin = (SyncPreferences["Sync_social_network_id", ""] as? String).orEmpty().isNotEmpty())

    class Account(val isSocialLogin: Boolean)

    /** The app and event facts sent along with reports (e.g. beacon visits). */
    fun getAppInfo(): Map<String, String?> = mapOf(
        "app_code" to appCode,
        "event_code" to currentDbName,
        "device_id" to deviceId,
        "product_version" to productVersion,
        "application_version" to applicationVersion.toString(),
        "environment" to environment,
    )

    fun getDatabaseName(): String? = currentDbName

    fun dbVersion(): Int = scheduleDbVersion

    /** The current event as the event catalogue lists it; null when none is chosen or known. */
    fun getEvent(): Event? {
        val code = currentDbName
        if (code.isNullOrEmpty()) return null
        return ServiceLocator.getInstance().get(MultiEventModule::class.java).getRepository().getEvent(code)
    }

    fun eventId(): String? = getEvent()?.getId()

    /** The event's support e-mail from the catalogue, else the app's (string resource `support_email`). */
    fun getSupportEmail(): String? =
        getEvent()?.supportEmail?.takeIf { it.isNotEmpty() }
            ?: Controller.getContext().getString(app.R.string.support_email)
}
