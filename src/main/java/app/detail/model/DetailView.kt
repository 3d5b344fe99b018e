package app.detail.model

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.detail.DetailScreen
import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import details.DetailsParams
import org.json.JSONObject

/**
 * One variant of the detail page. It loads the object's row from the event database (the table
 * named by the object's type, by "_id" or "serial") and shows one block per section style.
 */
abstract class DetailView(protected val params: DetailsParams, protected val screen: DetailScreen) {

    /** Builds the page for the object that [load] returned. */
    fun createView(context: Context, dataObject: DataObject?): View {
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        page.setPadding(padding, padding, padding, padding)
        for (style in screen.getActionRegistry().getPaths()) {
            val text = sectionText(style, dataObject) ?: continue
            if (text.isBlank()) continue
            page.addView(TextView(context).apply {
                this.text = text
                if (style == DetailsStyles.HEADER) {
                    textSize = 22f
                    setTypeface(typeface, Typeface.BOLD)
                }
                setPadding(0, 0, 0, padding / 2)
            })
        }
        return ScrollView(context).apply { addView(page) }
    }

    /** The text of one section, or null when this page has no such section. */
    protected open fun sectionText(style: String, dataObject: DataObject?): String? {
        val data = dataObject?.data ?: JSONObject()
        return when (style) {
            DetailsStyles.HEADER -> data.text("title") ?: data.text("name") ?: params.navigation?.title()
            DetailsStyles.DESCRIPTION -> data.text("description")
            else -> null
        }
    }

    /**
     * The object with the values of its row (just its type and id when the row is not found), or
     * null when the page names no object. Reads the database, so it runs off the main thread.
     */
    open fun load(): DataObject? {
        val action = params.action() ?: return null
        val target = action.dataObject() ?: return null
        val database = ServiceLocator.getInstance().get(DatabaseComponent::class.java)
            .getDatabaseHelper().getDatabase() ?: return target
        val serial = action.serial()
        val (column, value) = if (serial != null) "serial" to serial else "_id" to target.id().toString()
        return try {
            database.rawQuery("SELECT * FROM \"${target.type().replace("\"", "")}\" WHERE $column = ? LIMIT 1", arrayOf(value)).use { cursor ->
                if (!cursor.moveToFirst()) return target
                val data = JSONObject()
                for (i in 0 until cursor.columnCount) {
                    data.put(cursor.getColumnName(i), cursor.getString(i))
                }
                val id = data.optString("_id").toLongOrNull() ?: target.id()
                DataObject(target.type(), id, data)
            }
        } catch (e: RuntimeException) {
            // The event database has no table for this type.
            target
        }
    }

    protected fun JSONObject.text(name: String): String? = optString(name).takeIf { has(name) && it.isNotBlank() && it != "null" }
}
