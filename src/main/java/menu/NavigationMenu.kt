package menu

import android.content.Context
import android.net.Uri
import app.startup.DatabaseComponent
import io.reactivex.Maybe
import com.pritelor.core.model.ServiceLocator
import net.sqlcipher.database.SQLiteDatabase

/**
 * The side navigation menu of the current event, read from the event database's table
 * `navigation_menu` (position INTEGER, title TEXT, uri TEXT, icon TEXT), in position order. Its
 * first item is the event's first screen.
 */
class NavigationMenu(private val context: Context) {

    class Item(val title: String, private val uri: Uri, val icon: String?) {
        fun getUri(): Uri = uri
    }

    /** The menu items; empty while no event database is open or it has no menu. */
    fun items(): List<Item> {
        val database = ServiceLocator.getInstance().get(DatabaseComponent::class.java)
            .getDatabaseAccess().getCurrentDatabase()?.namespace as? SQLiteDatabase ?: return emptyList()
        val exists = database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("navigation_menu")
        ).use { it.moveToFirst() }
        if (!exists) return emptyList()
        return database.rawQuery("SELECT title, uri, icon FROM navigation_menu ORDER BY position", arrayOf<String>()).use { c ->
            val items = ArrayList<Item>()
            while (c.moveToNext()) {
                val uri = c.getString(1) ?: continue
                items.add(Item(c.getString(0) ?: "", Uri.parse(uri), if (c.isNull(2)) null else c.getString(2)))
            }
            items
        }
    }

    /** The first item, the event's first screen; empty when the menu has none. */
    fun getFirstNavMenuItem(): Maybe<Item> = Maybe.fromCallable<Item> { items().firstOrNull() }
}
