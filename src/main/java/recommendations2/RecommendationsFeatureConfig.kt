/*
 * Registers the recommendations feature with the component system under the module name
 * "recommendations". Its version is read from a string resource once, at construction.
 */
package recommendations2

import android.content.Context
import app.R
import android.database.Cursor
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.recommendations.RecommendationsFeature
import app.recommendations.RecommendationsModule
import app.recommendations2.DefaultRecommendationsAppComponent
import app.recommendations2.RecommendAppLazyInit
import app.recommendations2.RecommendationsAppComponent
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection

class RecommendationsFeatureConfig(
    context: Context,
    private val product: ServiceLocator
) : ComponentProvider {
    private val featureName = "recommendations"
    private val featureVersion = context.getString(R.string.recommendations_version)

    override val version: String get() = featureVersion

    override val moduleName: String get() = featureName

    /**
     * Each call builds fresh instances: the RecommendationsAppComponent implementation created
     * from the service locator, together with RecommendAppLazyInit.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>> {
        return arrayOf(
            ComponentBundle(
                RecommendationsAppComponent::class,
                DefaultRecommendationsAppComponent(product),
                RecommendAppLazyInit()
            )
        )
    }

    /**
     * Binds RecommendationsFeature to a new RecommendationsModule built from the same service
     * locator.
     */
    override fun getExtraComponents(): Array<ComponentBundle<*>> {
        return arrayOf(
            ComponentBundle(
                RecommendationsFeature::class,
                RecommendationsModule(product)
            )
        )
    }

    /**
     * This feature adds no detail query handlers.
     */
    override fun getQueryHandlers(): Map<String, (Cursor, DetailsParams, DataObject) -> DetailsSection> {
        return emptyMap()
    }

}
