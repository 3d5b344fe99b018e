/*
 * Registers the surveys module under the name "surveys" with a version read from string resources.
 * It supplies a core bundle that pairs SurveysComponent with its default implementation and
 * attacher, and an extra bundle that exposes SurveysModule. Both bundles are built from the
 * context and ServiceLocator given to the constructor.
 */
package app.survey2

import android.content.Context
import app.components.ComponentBundle
import app.components.ComponentProvider
import app.res.DefaultSurveysComponent
import app.res.SurveysComponent
import app.res.SurveysComponentAttacher
import app.res.SurveysModule
import app.res.SurveysModuleImpl
import com.pritelor.core.model.ServiceLocator

/** Module of the surveys: their data component and the surveys screen ("/surveys"). */
open class SurveyModule(private val context: Context, protected val product: ServiceLocator) : ComponentProvider {

    override val moduleName: String = "surveys"

    /**
     * Read once when the module is built, so the context must already resolve resources at that
     * point.
     */
    override val version: String = context.getString(app.R.string.surveys_version)

    override fun getCoreComponents(): Array<ComponentBundle<*>> =
        arrayOf(
            ComponentBundle(
                SurveysComponent::class,
                DefaultSurveysComponent(context, product),
                SurveysComponentAttacher()
            )
        )

    override fun getExtraComponents(): Array<ComponentBundle<*>> =
        arrayOf(ComponentBundle(SurveysModule::class, SurveysModuleImpl(product)))
}
