package com.pritelor.core.model

import com.pritelor.core.user.UserComponent
import com.selbero.azimov.model.AppPreferences
import common.SyncCounter
import push.PushComponent
import app.beacon.BeaconComponent

/**
 * Builds a plain-text diagnostics block. The leading blank lines keep it apart from text placed
 * above it. trimMargin strips everything up to each "|". Null values print as "null", except the
 * push token, which prints "Not set".
 */
fun AppInfo.buildDeviceInfo(): String {
    val serviceLocator = ServiceLocator.getInstance()
    val preferences = AppPreferences.getInstance()
    val userComponent = serviceLocator.get(UserComponent::class.java)
    val beaconComponent = serviceLocator.get(BeaconComponent::class.java)
    val pushComponent = ServiceLocator.getInstance().get(PushComponent::class.java)
    val pushSettingsService = pushComponent.pushSettings()

    val user = userComponent.getUser()
    val token = pushSettingsService.pushToken
    val isPushEnabled = pushSettingsService.notificationEnabled
    val isLocationEnabled =
        beaconComponent.getDelegate().isLocationAlertEnabled()
    // Prints "null" when no favorites sync timestamp is stored.
    val lastFavoriteSynced =
        preferences.getString("PREF_FAVORITES_SYNC_LAST_TIMESTAMP", null)

    return """
        |
        |
        |
        |
        |
        |——————————————————
        |*Device Info*:
        |Brand: ${this.brand}
        |Device: ${this.device}
        |Model: ${this.model}
        |OS Version: ${this.osVersion}
        |
        |*App Info*:
        |Package ID: ${this.packageId}
        |Product version: ${this.productVersion}
        |Application version: ${this.applicationVersion}
        |App code: ${this.appCode}
        |Push Device Token: ${token ?: "Not set"}
        |
        |*Event Info*:
        |Environment: ${this.environment}
        |Event code: ${this.currentDbName}
        |Schedule DB version: ${this.scheduleDbVersion}
        |Attendee DB version: ${this.attendeeDbVersion}
        |
        |*User Info*:
        |User ID: ${user?.id}
        |User roles: ${user?.roles?.joinToString { it.name }}
        |Last favorite synced: $lastFavoriteSynced
        |Unsynced Sessions: ${SyncCounter.unsyncedSessions()}
        |Unsynced External Sessions: ${SyncCounter.unsyncedExternalSessions()}
        |Location alert enabled: $isLocationEnabled
        |Notification enabled: $isPushEnabled
    """.trimMargin()
}
