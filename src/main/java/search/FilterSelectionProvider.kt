package search

import android.database.Cursor
import androidx.loader.content.Loader
import app.R
import app.api.AccountClient
import app.api.AccountManager
import app.api.SyncPreferences
import com.selbero.azimov.Controller
import contract.SelectionItem
import contract.SelectionListener
import contract.SelectionProvider
import org.json.JSONArray
import util.ListQuery
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The tags of the signed-in account as picks ([filterSerial]: the account's or attendee's serial
 * that the screen was opened for, "-1" for none): they start as the account's tags, the event's
 * attendee tags (types defined for the attendee table) are searched by name, and [save] makes the
 * picks the account's tags on the account server.
 */
class FilterSelectionProvider(val filterSerial: String) : SelectionProvider {

    private val picks = LinkedHashSet<SelectionItem>()
    private val listeners = CopyOnWriteArrayList<SelectionListener>()

    init {
        val tags = SyncPreferences.getUserData("tags").ifEmpty { "[]" }.let(::JSONArray)
        for (i in 0 until tags.length()) picks += SelectionItem(tags.getString(i), tags.getString(i)).apply { isSelected = true }
    }

    override fun getSelections(): Collection<SelectionItem> = picks.toList()

    override fun add(item: SelectionItem) {
        if (picks.add(item)) changed()
    }

    override fun remove(item: SelectionItem) {
        if (picks.remove(item)) changed()
    }

    override fun save() {
        val token = SyncPreferences.getValue("Sync_token", "")
        val context = Controller.getContext()
        val account = AccountClient(context.getString(R.string.account_server_url)).setTags(token, picks.map { it.name })
        SyncPreferences.setUserData(account.toString())
        AccountManager.getInstance().refreshUser()
    }

    override fun createLoader(match: String): Loader<Cursor> = ListQuery(
        Controller.getContext(),
        "SELECT type.id AS _id, type.name AS name FROM type JOIN type_definition ON type_definition.type_id = type.id" +
            " WHERE type_definition.table_name = ? AND type.name LIKE ? ORDER BY type.name",
        arrayOf("attendee", "%$match%")
    )

    override fun addListener(listener: SelectionListener) {
        listeners += listener
    }

    override fun removeListener(listener: SelectionListener) {
        listeners -= listener
    }

    private fun changed() = listeners.forEach { it.onResultsChanged(getSelections()) }
}
