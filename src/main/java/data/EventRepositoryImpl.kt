/*
 * Caches the event catalogue in memory and in a JSON file, and decides on each call whether to
 * serve the stored copy or ask the server. stored() reads the file into memory once, and store()
 * replaces the list, cluster group and timestamp together and rewrites the file. load(),
 * findEvent() and update() go through these two methods, which share the events, clusterGroup and
 * loadedAt state under the instance lock.
 */
package data

import app.multievent.AppConfig
import com.selbero.azimov.Controller
import event.ClusterGuide
import event.Event
import io.reactivex.Maybe
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Keeps the catalogue in memory and in `<files>/<name>-<environment>.json`. A stored catalogue
 * younger than the config's refresh interval is served without asking the server; when the server
 * can't be reached, any stored catalogue is served.
 */
class EventRepositoryImpl(
    name: String,
    private val config: AppConfig,
    private val api: DiscoverIntent,
    environment: String,
) : EventRepository {

    private val file = File(Controller.getContext().filesDir, "$name-$environment.json")

    @Volatile
    private var events: List<Event>? = null
    private var clusterGroup: String? = null
    private var loadedAt = 0L

    @Synchronized
    private fun stored(): List<Event> {
        // Once the list is set, even to an empty list, it is returned as is and the file is not
        // read again.
        events?.let { return it }
        val list = try {
            if (!file.exists()) emptyList() else {
                val json = JSONObject(file.readText())
                loadedAt = json.optLong("loadedAt")
                clusterGroup = if (json.isNull("clusterGroup")) null else json.optString("clusterGroup")
                val array = json.optJSONArray("events") ?: JSONArray()
                (0 until array.length()).map { Event.fromJson(array.getJSONObject(it)) }
            }
        } catch (e: Exception) {
            // A missing, unreadable or malformed file gives an empty list, which load() treats as
            // no catalogue and fetches again.
            emptyList()
        }
        events = list
        return list
    }

    @Synchronized
    private fun store(list: List<Event>, group: String?) {
        events = list
        clusterGroup = group
        loadedAt = System.currentTimeMillis()
        val json = JSONObject()
            .put("loadedAt", loadedAt)
            .put("clusterGroup", group ?: JSONObject.NULL)
            .put("events", JSONArray(list.map { it.toJson() }))
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }

    override fun getEvents(): List<Event> = stored()

    override fun getEvent(eventCode: String): Event? = stored().firstOrNull { it.getEventCode() == eventCode }

    override fun load(): Single<ClusterGuide> = Single.fromCallable {
        val list = stored()
        // Example: with a refresh interval of 3,600,000 ms, a non-empty list stored 1,000,000 ms
        // ago is served without a fetch, while an empty list always goes to the server.
        if (list.isNotEmpty() && System.currentTimeMillis() - loadedAt < config.getRefreshIntervalMillis()) {
            ClusterGuide.Guide(clusterGroup, list)
        } else {
            val guide = try {
                api.fetchCatalogue()
            } catch (e: java.io.IOException) {
                // The fallback doesn't touch loadedAt, so the next load() tries the server again.
                // Only IOException is caught, and with nothing stored it fails the Single.
                if (list.isEmpty()) throw e
                return@fromCallable ClusterGuide.Guide(clusterGroup, list)
            }
            when (guide) {
                is ClusterGuide.Guide -> store(guide.events, guide.clusterGroup)
                // An Empty guide still rewrites the file, which clears the stored events and
                // group.
                ClusterGuide.Empty -> store(emptyList(), null)
            }
            guide
        }
    }

    override fun findEvent(eventCode: String): Maybe<Event> = Maybe.defer {
        val local = getEvent(eventCode)
        if (local != null) {
            Maybe.just(local)
        } else {
            // A null from the server completes the Maybe empty. A found event is stored through
            // update() before it is emitted.
            Maybe.fromCallable<Event> { api.fetchEvent(eventCode)?.also { update(it) } }
        }
    }

    @Synchronized
    override fun update(event: Event) {
        // Drops any event with the same code and appends the new one at the end, keeping the
        // current group; the nested store() call reenters the same lock.
        val list = stored().filter { it.getEventCode() != event.getEventCode() } + event
        store(list, clusterGroup)
    }
}
