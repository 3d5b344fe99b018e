/*
 * Maps style strings to factories that build a details section from a cursor, details parameters
 * and a data object. The map is seeded at construction from the service locator's query handlers,
 * register adds or replaces an entry, and getHandler returns null for an unknown style.
 */
package app.sections

import android.database.Cursor
import app.detail.ActionRegistry
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams
import details.DetailsSection

class DetailsSectionRegistry : ActionRegistry {
    private val sectionProviders = mutableMapOf<String, (Cursor, DetailsParams, DataObject) -> DetailsSection>()

    init {
        // The sections that the product's modules offer (for example "interests").
        sectionProviders.putAll(ServiceLocator.getInstance().queryHandlers)
    }

    override fun getHandler(style: String): ((Cursor, DetailsParams, DataObject) -> DetailsSection)? {
        return sectionProviders[style]
    }

    override fun getPaths(): MutableList<String> {
        // Starts from the default styles and appends every registered key, so a style that is both
        // a default and registered appears twice.
        return DetailsStyles.Defaults.getAllStyles().apply {
            addAll(sectionProviders.keys)
        }
    }

    override fun register(
        style: String,
        detailsSectionProvider: (Cursor, DetailsParams, DataObject) -> DetailsSection
    ) {
        sectionProviders[style] = detailsSectionProvider
    }
}
