/*
 * Wires sponsorship into the schedule screen and image loading for a given SponsorshipComponent.
 * It adds a mapper and a view holder delegate to the schedule screen. It registers an items source
 * that turns the provider's sponsorship data into scheduled items, and it appends a Glide loader
 * that maps StringModel to an InputStream.
 */
package app.sponsorship

import app.components.ActionRegistry
import app.schedule.ScheduleItemMapper
import app.schedule.SponsorshipDelegate
import com.bumptech.glide.Glide
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import app.schedule.model.ScheduledItem
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import streamloader.StringModelLoaderFactory
import models.StringModel
import java.io.InputStream

/**
 * Initializes sponsorship
 */
open class SponsorshipInitializer() : ActionRegistry<SponsorshipComponent>() {

    /**
     * The schedule screen comes from the global ServiceLocator, and each call hands it a fresh
     * mapper and delegate; the schedule's items get the banners of the component's provider.
     */
    override fun initialize(component: SponsorshipComponent) {
        val serviceLocator = ServiceLocator.getInstance();
        val scheduleComponent = serviceLocator
                .getScreenOfType(ScheduleScreenComponent::class)

        scheduleComponent.itemMappers().add(ScheduleItemMapper())
        scheduleComponent.viewHolderFactories().add(SponsorshipDelegate())
        // The provider is read once and captured by the lambda, so every subscription to the items
        // source uses this same instance.
        val provider = component.sponsorshipProvider
        serviceLocator.getAppComponent(ScheduleAppComponent::class.java).addItemsSource {
            // fromCallable defers the work until subscription. runBlocking then waits for the
            // suspend call on the io scheduler thread picked by subscribeOn, and each subscription
            // repeats the fetch.
            Observable.fromCallable<List<ScheduledItem>> { runBlocking { provider.getSponsorshipData() }.scheduleItems() }
                .subscribeOn(Schedulers.io())
        }


        Glide.get(Controller.getAppContext()).registry
                .append(StringModel::class.java,
                        InputStream::class.java,
                        StringModelLoaderFactory())
    }
}
