package domain

import app.multievent.MultiEventModule
import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import event.ClusterGuide
import event.Event
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** The event catalogue as the start flow and the routes use it. */
interface DataSource {
    fun load(): Single<ClusterGuide>
    fun findEvent(eventCode: String): Maybe<Event>
    /** Makes the event's stored database the current one (the app's db name is set by the caller). */
    fun selectEvent(event: Event): Completable
}

class DataSourceImpl(private val module: MultiEventModule) : DataSource {
    override fun load(): Single<ClusterGuide> = module.getRepository().load()

    override fun findEvent(eventCode: String): Maybe<Event> = module.getRepository().findEvent(eventCode)

    override fun selectEvent(event: Event): Completable = Completable.fromAction {
        ServiceLocator.getInstance().get(DatabaseComponent::class.java).databaseManager.open(event.getEventCode())
    }
}
