package app.api

import api.ApiConfig
import api.FavoriteSyncApi
import app.db.DatabaseHelper
import app.db.FavoriteStore
import app.favs.config.SyncConfig
import app.favs.model.FavoriteUpdate
import app.functions.Callback
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.SessionModel
import com.selbero.azimov.model.Venue
import events.EventBus
import java.io.IOException
import java.util.concurrent.TimeUnit
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Favourite sync with the event server: sends the favourites changed on this device and stores
 * the server's list in the user database. Each exchange runs in the [SyncWorker] of [createWorker].
 *
 * - `POST {ApiConfig.getBaseUrl()}/api/events/{eventCode}/favorites` (Bearer user token), body
 *   `{"favorites": [fav]}` with the favourites changed here -> 200 `{"favorites": [fav]}`, all the
 *   user's favourites on the server; fav = `{"type": "event"|"index"|"venue"|"attendee",
 *   "serial": long, "active": int, "date": string|null}` (active 0: not a favourite).
 */
open class BaseFavoriteSyncApi(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
) : FavoriteSyncApi {

    /** The kinds of favourites: their table in the user database and in the event's data. */
    enum class FavoriteType(val table: String, val dataTable: String) {
        event("EventFavorites", "event"),
        index("IndexFavorites", "entity"),
        venue("VenueFavorites", "venue"),
        attendee("AttendeeFavorites", "attendee")
    }

    /** Posted on the bus after each exchange. */
    class SyncCompletedEvent(val success: Boolean)

    /** Runs one exchange with the event server off the main thread, then reports it. */
    open class SyncWorker(protected val api: BaseFavoriteSyncApi, protected val eventBus: EventBus) {
        open fun sync(callback: Callback?) {
            Thread {
                val success = exchange()
                eventBus.post(SyncCompletedEvent(success))
                callback?.onResult(success)
            }.start()
        }

        /** The exchange itself, on the calling thread; false when it failed. */
        protected fun exchange(): Boolean = api.exchange()
    }

    protected val eventBus: EventBus = EventBus

    protected val favoriteStore: FavoriteStore = FavoriteStore()

    /** Enabled while a user is signed in, whose favourites the server keeps. */
    override fun isEnabled(): Boolean = UserSession.getCurrent() != null

    open fun createWorker(): SyncWorker = SyncWorker(this, eventBus)

    override fun sendSync(callback: Callback?) {
        createWorker().sync(callback)
    }

    /** Tells the app which favourites a sync changed. */
    protected open fun processedItems(items: List<FavoriteUpdate.Item>) {
        if (items.isNotEmpty()) eventBus.post(FavoriteUpdate(items))
    }

    private fun exchange(): Boolean {
        val token = UserSession.getCurrent()?.getToken() ?: return false
        val eventCode = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().eventCode
            ?: return false
        val db = DatabaseHelper.getWritableDatabase() ?: return false
        val pid = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().profileId.orEmpty()
        val types = SyncConfig().types
        val changed = JSONArray()
        types.forEach { type ->
            db.rawQuery("SELECT serial, active, date FROM ${type.table} WHERE pid = ? AND status = 1", arrayOf(pid)).use {
                while (it.moveToNext()) {
                    changed.put(JSONObject().put("type", type.name).put("serial", it.getLong(0))
                        .put("active", it.getInt(1)).put("date", it.getString(2) ?: JSONObject.NULL))
                }
            }
        }
        val request = Request.Builder()
            .url("${ApiConfig.getBaseUrl()}/api/events/$eventCode/favorites")
            .header("Authorization", "Bearer $token")
            .post(JSONObject().put("favorites", changed).toString().toRequestBody(JSON))
            .build()
        val reply = try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                JSONObject(response.body?.string().orEmpty()).optJSONArray("favorites") ?: JSONArray()
            }
        } catch (e: IOException) {
            Logger.w(TAG, "favourite sync: ${e.message}", e)
            return false
        } catch (e: JSONException) {
            Logger.w(TAG, "favourite sync reply: ${e.message}", e)
            return false
        }
        val processed = mutableListOf<FavoriteUpdate.Item>()
        db.beginTransaction()
        try {
            for (i in 0 until reply.length()) {
                val fav = reply.optJSONObject(i) ?: continue
                val type = FavoriteType.values().firstOrNull { it.name == fav.optString("type") } ?: continue
                val serial = fav.optLong("serial", -1L).takeIf { it >= 0 } ?: continue
                val count = fav.optInt("active")
                favoriteStore.write(type, serial, count, fav.optString("date").ifEmpty { null }, if (count > 0) 1 else 0, 2)
                processed.add(FavoriteUpdate.Item(modelOf(type, serial)))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        processedItems(processed)
        return true
    }

    private fun modelOf(type: FavoriteType, serial: Long): DataObject = when (type) {
        FavoriteType.event -> SessionModel(serial)
        FavoriteType.index -> Entity(serial)
        FavoriteType.venue -> Venue(serial)
        FavoriteType.attendee -> Attendee(serial)
    }

    private companion object {
        const val TAG = "BaseFavoriteSyncApi"
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
