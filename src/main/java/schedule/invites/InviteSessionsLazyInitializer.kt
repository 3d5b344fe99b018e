/*
 * Registers a DefaultInviteSessionsDataSource with the ScheduleAppComponent taken from the service
 * locator, backed by schedule and user database streams observed on the IO scheduler. If the
 * component class is missing or the lookup throws IllegalArgumentException, the failure is logged
 * and nothing is registered.
 */
package schedule.invites

import app.components.ComponentLazyInitializer
import com.pritelor.core.model.ServiceLocator
import com.pritelor.proxy.ProxyApi
import logging.Logger
import io.reactivex.schedulers.Schedulers
import localdata.UserDatabaseSource
import schedule2.ScheduleAppComponent
import scheduledata.ScheduleDatabaseSource

class InviteSessionsLazyInitializer : ComponentLazyInitializer<ProxyApi>() {

    override fun initialize(component: ProxyApi) {
        try {
            val serviceLocator = ServiceLocator.getInstance()
            val scheduleAppComponent = serviceLocator.get(ScheduleAppComponent::class)
            val scheduleDatabaseObservable = ScheduleDatabaseSource().observeOn(Schedulers.io())
            // replay(1).refCount() shares one upstream subscription, gives the latest database to
            // late subscribers, and disconnects once every subscriber is gone.
            val userDatabaseObservable = UserDatabaseSource()
                .observeOn(Schedulers.io())
                .map {
                    it.database
                }
                .replay(1)
                .refCount()
            scheduleAppComponent.register(
                DefaultInviteSessionsDataSource(
                    scheduleDatabaseObservable,
                    userDatabaseObservable
                )
            )
            Logger.log(TAG, "DefaultInviteSessionsDataSource successfully registered with ScheduleAppComponent")
        } catch (e: NoClassDefFoundError) {
            Logger.log(TAG, "No ScheduleAppComponent interface in build, InviteSessionsDataSource not registered")
        } catch (e: IllegalArgumentException) {
            Logger.log(TAG, "No ScheduleAppComponent found in Product, InviteSessionsDataSource not registered")
        }
    }

    private companion object {
        const val TAG = "ProxyAppLazyInitializer"
    }
}
