/*
 * Sets up the recommendations component lazily. On initialize it posts an AppStorage refresh with
 * itself as listener to the UI thread, then registers a RecommendationsApi under "eventbase". When
 * AppStorage reports that its list has loaded, it wraps the component's schedule source in a
 * DefaultScheduleRecommendationsUseCase and hands it to the schedule component. If no schedule
 * component is present, that step is logged and skipped.
 */
package app.recommendations2

import app.components.LazyComponentInit

import app.recommendations3.RecommendationsApi
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.AppStorage
import logging.Logger
import util.UiThread
import schedule.recommendations.DefaultScheduleRecommendationsUseCase
import schedule2.ScheduleAppComponent

open class RecommendAppLazyInit : LazyComponentInit<RecommendationsAppComponent>(),
    AppStorage.EventListener {

    override fun onInitialize(component: RecommendationsAppComponent) {
        // The refresh is posted, so the API registration below runs without waiting for it.
        UiThread.runOnUi { AppStorage.refresh(this) }

        val api = RecommendationsApi(component.config)
        component.registry.registerApi("eventbase", api)
    }

    /**
     * Every callback builds a new use case and registers it again.
     */
    override fun onListLoaded() {
        try {
            val recommendationsComponent = ServiceLocator.getInstance()
                .getComponent(RecommendationsAppComponent::class)
            ServiceLocator.getInstance().getComponent(ScheduleAppComponent::class)
                .registerScheduleRecommendationsUseCase(
                    DefaultScheduleRecommendationsUseCase(
                        recommendationsComponent.createScheduleRecommendationsUseCase()
                    )
                )
            Logger.log(
                "RecommendAppLazyInit",
                "DefaultScheduleRecommendationsUseCase successfully registered with ScheduleAppComponent"
            )
        } catch (ignored: NoClassDefFoundError) {
            Logger.log(
                "RecommendAppLazyInit",
                "No ScheduleAppComponent interface in build, ScheduleRecommendationsUseCase not registered"
            )
        } catch (ignored: IllegalArgumentException) {
            Logger.log(
                "RecommendAppLazyInit",
                "No ScheduleAppComponent found in Product, ScheduleRecommendationsUseCase not registered"
            )
        }
    }
}
