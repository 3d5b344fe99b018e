package app.sponsorship

import app.components.ActionRegistry
import app.locator.getScreenOfType
import app.schedule.ScheduleItemMapper
import app.schedule.SponsorshipDelegate
import com.bumptech.glide.Glide
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import schedule2.ScheduleScreenComponent
import streamloader.StringModelLoaderFactory
import models.StringModel
import java.io.InputStream

/**
 * Initializes sponsorship
 */
open class SponsorshipInitializer() : ActionRegistry<SponsorshipComponent>() {

    /**
     * The component argument is unused; the schedule screen comes from the global ServiceLocator,
     * and each call hands it a fresh mapper and delegate.
     */
    override fun initialize(component: SponsorshipComponent) {
        val serviceLocator = ServiceLocator.getInstance();
        val scheduleComponent = serviceLocator
                .getScreenOfType(ScheduleScreenComponent::class)

        scheduleComponent.itemMappers.addMapper(ScheduleItemMapper())
        scheduleComponent.itemDelegates.addDelegate(SponsorshipDelegate())


        // Uses the application context, not a screen's.
        Glide.c(Controller.getAppContext()).j()
                .b(StringModel::class.java,
                        InputStream::class.java,
                        StringModelLoaderFactory())
    }
}
