/*
 * Builds the interests detail section for a cursor row, resolving InterestsComponent first so its
 * lazy initializer has registered the interests actions.
 */
package interests

import action.view.ActionDetailSection
import android.database.Cursor
import app.interests.InterestsFeatureKey
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import details.DetailsParams

internal object DetailsViewFactory : (Cursor, DetailsParams, DataObject) -> ActionDetailSection {
    override fun invoke(
        cursor: Cursor,
        detailsView: DetailsParams,
        dataObject: DataObject
    ): ActionDetailSection {
        // Looking the component up runs InterestsLazyInit, which registers the interests actions.
        ServiceLocator.getInstance().get(InterestsComponent::class)
        // The lookup's result is unused, since only its side effect is needed before this line.
        return ActionDetailSection(InterestsFeatureKey, cursor, detailsView, dataObject)
    }
}
