/*
 * Declares what a module contributes: a name, a version, two optional component arrays and
 * string-keyed detail-section builders. Each default function returns null, so implementers
 * override only what they supply.
 */
package app.components

import android.database.Cursor
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection

/**
 * Supplies the components and query handlers that a module registers.
 */
interface ComponentProvider {

    val moduleName: String
    val version: String

    fun getCoreComponents(): Array<ComponentBundle<*>>? {
        return null
    }

    fun getExtraComponents(): Array<ComponentBundle<*>>? {
        return null
    }

    /**
     * Each builder makes a DetailsSection from a cursor, details params and a DataObject.
     */
    fun getQueryHandlers(): Map<String, (Cursor, DetailsParams, DataObject) -> DetailsSection>? {
        return null
    }

}
