/*
 * Declares a registry of named handlers, each turning a cursor, detail parameters and a data
 * object into a details section, plus the list of its paths.
 */
package app.detail

import android.database.Cursor
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection

interface ActionRegistry {

    fun getHandler(name: String): ((Cursor, DetailsParams, DataObject) -> DetailsSection)?

    fun register(
        name: String,
        handler: (Cursor, DetailsParams, DataObject) -> DetailsSection
    )

    fun getPaths(): List<String>
}
