package com.pritelor.core.model

import com.selbero.azimov.model.AppPreferences
import common.KeyValueStore

/**
 * Gives features the app's preferences store (data versions, legacy db paths, sponsorship cache).
 */
open class PreferenceHelper {
    open fun getPreferences(): KeyValueStore = AppPreferences.getInstance()

    /** [getPreferences] under the name the sponsorship cache uses. */
    open fun storage(): KeyValueStore = getPreferences()
}
