/*
 * Turns an AppInfo snapshot, together with live user, push, beacon, favorites and sync state, into
 * a plain-text report block. The JvmName lets Java callers reach it as
 * DeviceInfoKt.buildDeviceInfo.
 */
@file:JvmName("DeviceInfoKt")

package com.pritelor.core.model

import com.pritelor.core.user.UserSession
import com.selbero.azimov.model.AppPreferences
import common.SyncCounter
import pushservice.BaseComponent
import app.beacon.BeaconComponent

fun AppInfo.buildDeviceInfo(): String {
    val serviceLocator = ServiceLocator.getInstance()
    val preferences = AppPreferences.getInstance()
    val userComponent = serviceLocator.get(UserSession::class.java)
    val beaconComponent = serviceLocator.get(BeaconComponent::class.java)
    // the push service, while the app has one: its channel id is the device's push token
    val pushComponent = runCatching { ServiceLocator.getInstance().get(BaseComponent::class.java) }.getOrNull()

    val user = userComponent.getCurrentUser()
    val token = pushComponent?.getChannelId()
    val isPushEnabled = pushComponent?.isEnabled()
    val isLocationEnabled =
        beaconComponent.delegate.isLocationAlertEnabled()
    // Null when no favorites sync time has been stored.
    val lastFavoriteSynced =
        preferences.getString("PREF_FAVORITES_SYNC_LAST_TIMESTAMP", null)

    // trimMargin strips everything up to each '|', so the empty margin lines become blank lines
    // above the separator; roles are joined with the default ", " separator.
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
        |User roles: ${userComponent.getUserRoles()?.getRoles()?.joinToString { it.getName() }}
        |Last favorite synced: $lastFavoriteSynced
        |Unsynced Sessions: ${SyncCounter.unsyncedSessions()}
        |Unsynced External Sessions: ${SyncCounter.unsyncedExternalSessions()}
        |Location alert enabled: $isLocationEnabled
        |Notification enabled: $isPushEnabled
    """.trimMargin()
}
