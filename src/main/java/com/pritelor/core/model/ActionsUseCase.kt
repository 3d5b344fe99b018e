/*
 * Replaces the launcher's dynamic shortcuts with entries read from a DatabaseShortcutSource, or
 * removes them all. Each call looks up the ShortcutManager again, and when it is missing both
 * methods do nothing.
 */
package com.pritelor.core.model

import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The app's launcher shortcuts (API 25+): each opens [activityClass] with the shortcut's link as
 * its data.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
class ActionsUseCase(private val application: Application, private val activityClass: Class<*>) {

    private val shortcutManager: ShortcutManager? get() = application.getSystemService(ShortcutManager::class.java)

    fun clearShortcuts() {
        shortcutManager?.removeAllDynamicShortcuts()
    }

    fun setShortcuts(source: DatabaseShortcutSource) {
        val manager = shortcutManager ?: return
        // The source is asked for no more entries than the launcher allows per activity.
        val shortcuts = source.shortcuts(manager.maxShortcutCountPerActivity).map {
            ShortcutInfo.Builder(application, it.id)
                .setShortLabel(it.title)
                .setIntent(Intent(Intent.ACTION_VIEW, it.uri, application, activityClass))
                .build()
        }
        // This replaces every earlier dynamic shortcut rather than adding to them.
        manager.dynamicShortcuts = shortcuts
    }
}
