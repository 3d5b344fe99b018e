package screens

import android.content.Context
import app.R
import app.api.AccountManager
import app.api.SyncPreferences
import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import sqlite.TableChecker

/**
 * The tiles of the My Profile screen: first, across the whole row, the logged-in user's profile
 * (name and e-mail), or a login tile without a login; then the current event's profile tiles, read
 * from the event database's table `my_profile_tiles` (position INTEGER, title TEXT, uri TEXT,
 * span INTEGER) in position order.
 */
open class TileProvider(private val context: Context) {

    open fun getTiles(): List<ListItem> {
        val tiles = ArrayList<ListItem>()
        tiles.add(profileTile())
        tiles.addAll(eventTiles())
        return tiles
    }

    private fun profileTile(): ListItem {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return ListItem(
                context.getString(R.string.my_profile_login),
                context.getString(R.string.my_profile_login_hint),
                null, Int.MAX_VALUE, login = true
            )
        }
        val name = SyncPreferences.getUserData("name")
        val email = SyncPreferences.getUserData("email")
        return ListItem(name.ifEmpty { email }, email.takeIf { name.isNotEmpty() && it.isNotEmpty() }, null, Int.MAX_VALUE)
    }

    /** The event's tiles; none while no event database is open or it has no tiles. */
    private fun eventTiles(): List<ListItem> {
        val database = ServiceLocator.getInstance().get(DatabaseComponent::class.java)
            .getDatabaseHelper().getDatabase() ?: return emptyList()
        if (!TableChecker(database).exists("my_profile_tiles")) return emptyList()
        return database.rawQuery("SELECT title, uri, span FROM my_profile_tiles ORDER BY position", arrayOf<String>()).use { c ->
            val tiles = ArrayList<ListItem>()
            while (c.moveToNext()) {
                val title = c.getString(0)?.takeIf { it.isNotEmpty() } ?: continue
                tiles.add(ListItem(title, null, c.getString(1), if (c.isNull(2)) 1 else c.getInt(2)))
            }
            tiles
        }
    }
}
