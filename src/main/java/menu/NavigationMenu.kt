package menu

import app.analytics.Analytics
import app.analytics.SideMenuClickEvent
import app.drawer.DrawerMenuItem
import org.json.JSONObject

import android.content.Context
import android.net.Uri
import android.widget.ArrayAdapter
import android.widget.ListView
import app.api.AccountManager
import app.startup.DatabaseComponent
import bus.BusProvider
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.pritelor.core.model.ServiceLocator
import logging.Logger
import net.sqlcipher.database.SQLiteDatabase
import org.greenrobot.eventbus.Subscribe
import java.util.function.Consumer

/**
 * The side navigation menu of the current event, read from the event database's table
 * `navigation_menu` (position INTEGER, title TEXT, uri TEXT, icon TEXT), in position order. Its
 * first item is the event's first screen. As a view it lists the items by title in the main
 * screen's drawer, loaded when it is shown and again on each login and logout.
 */
class NavigationMenu(private val context: Context) : ListView(context) {

    class Item(val title: String, private val uri: Uri, val icon: String?) {
        fun getUri(): Uri = uri

        override fun toString(): String = title
    }

    private val loads = CompositeDisposable()
    private var shown: List<Item> = emptyList()
    private var onMenuChanged: Runnable? = null
    private var onItemSelected: Consumer<Uri>? = null

    init {
        setOnItemClickListener { _, _, position, _ ->
            shown.getOrNull(position)?.let {
                Analytics.track(SideMenuClickEvent(DrawerMenuItem(position.toString(), it.title, DrawerMenuItem.Destination(it.getUri().toString()), it.getUri().query, JSONObject())))
                onItemSelected?.accept(it.getUri())
            }
        }
    }

    /** Hears each time the shown items change; null: nobody. */
    fun setOnMenuChangedListener(listener: Runnable?) {
        onMenuChanged = listener
    }

    /** Hears the link of the item the user picks; null: nobody. */
    fun setOnItemSelectedListener(listener: Consumer<Uri>?) {
        onItemSelected = listener
    }

    /** The link of the first shown item, the event's first screen; null until the items are loaded. */
    fun getFirstItem(): Uri? = shown.firstOrNull()?.getUri()

    /** Reads the items again off the main thread and shows them. */
    fun reload() {
        loads.clear()
        loads.add(
            Single.fromCallable { items() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { Logger.w("NavigationMenu", "The menu could not be read", it) })
        )
    }

    private fun show(items: List<Item>) {
        shown = items
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
        onMenuChanged?.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BusProvider.register(this)
        reload()
    }

    override fun onDetachedFromWindow() {
        BusProvider.unregister(this)
        loads.clear()
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onAttendeeLogin(event: AccountManager.AttendeeLoginEvent) {
        post { reload() }
    }

    @Subscribe
    fun onAttendeeLogout(event: AccountManager.AttendeeLogoutEvent) {
        post { reload() }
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
