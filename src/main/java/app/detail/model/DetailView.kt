package app.detail.model

import android.content.Context
import android.database.MatrixCursor
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.analytics.Analytics
import app.analytics2.DescriptionExpandEvent
import app.config.AppConfig
import app.detail.DetailScreen
import app.startup.DatabaseComponent
import db.DatabaseProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.DetailsStyles
import com.selbero.azimov.model.SessionModel
import details.DetailsParams
import details.DetailsSection
import details.LifecycleListener
import org.json.JSONObject

/**
 * One variant of the detail page. It loads the object's row from the event database (the table
 * named by the object's type, by "_id" or "serial") and shows one block per section style.
 */
abstract class DetailView(protected val params: DetailsParams, protected val screen: DetailScreen) {

    /** The sections that the modules' handlers built on this page. */
    private val sections = mutableListOf<DetailsSection>()

    /**
     * Builds the page for the object that [load] returned: a section of a style that a module
     * registered a handler for (such as "interests") is built by it, the others are texts.
     */
    fun createView(context: Context, dataObject: DataObject?): View {
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        page.setPadding(padding, padding, padding, padding)
        val registry = screen.getActionRegistry()
        for (style in registry.getPaths()) {
            val handler = registry.getHandler(style)
            if (handler != null) {
                if (dataObject == null) continue
                val section = MatrixCursor(arrayOf("style")).apply { addRow(arrayOf(style)) }.use { row ->
                    handler(row, params, dataObject)
                }
                sections += section
                section.getView(page)?.let(page::addView)
                continue
            }
            val text = sectionText(style, dataObject) ?: continue
            if (text.isBlank()) continue
            page.addView(TextView(context).apply {
                this.text = text
                if (style == DetailsStyles.HEADER) {
                    textSize = 22f
                    setTypeface(typeface, Typeface.BOLD)
                }
                setPadding(0, 0, 0, padding / 2)
                if (style == DetailsStyles.DESCRIPTION && dataObject != null) collapsible(this, dataObject)
            })
        }
        return ScrollView(context).apply { addView(page) }
    }

    /** A long description shows its first lines; a tap shows it whole, another collapses it again. */
    private fun collapsible(view: TextView, dataObject: DataObject) {
        val collapsedLines = AppConfig.getDescriptionShowMoreMaxLines()
        view.maxLines = collapsedLines
        view.ellipsize = TextUtils.TruncateAt.END
        view.setOnClickListener {
            val expanded = view.maxLines == collapsedLines
            view.maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
            Analytics.track(DescriptionExpandEvent(expanded, dataObject))
        }
    }

    /** Shows the sections again; the page is back on the screen. */
    fun onResume() {
        sections.forEach { it.refresh() }
    }

    /** Ends the sections that follow the page's lifecycle; the page is gone. */
    fun onDestroy() {
        sections.forEach { (it as? LifecycleListener)?.onDestroy() }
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
     * null when the page names no object. The page's id is the object's serial (as list rows pass
     * it), unless a serial is given. Reads the database, so it runs off the main thread.
     */
    open fun load(): DataObject? {
        val action = params.action() ?: return null
        val target = action.dataObject() ?: return null
        val serial = action.serial() ?: target.id().toString()
        val bare = model(target.type(), serial.toLongOrNull() ?: target.id(), JSONObject())
        // A meeting is a row of the user's own database (by its local _id); an index entity is a row of event_type.
        val meeting = target.isType("meeting")
        val database = (if (meeting) DatabaseProvider.getInstance().getdb() else ServiceLocator.getInstance().get(DatabaseComponent::class.java)
            .getDatabaseHelper().getDatabase()) ?: return bare
        val table = if (target.isType("index")) "event_type" else target.type().replace("\"", "")
        return try {
            database.rawQuery("SELECT * FROM \"$table\" WHERE ${if (meeting) "_id" else "serial"} = ? LIMIT 1", arrayOf(serial)).use { cursor ->
                if (!cursor.moveToFirst()) return bare
                val data = JSONObject()
                for (i in 0 until cursor.columnCount) {
                    data.put(cursor.getColumnName(i), cursor.getString(i))
                }
                model(target.type(), bare.id(), data)
            }
        } catch (e: RuntimeException) {
            // The event database has no table for this type.
            bare
        }
    }

    protected fun JSONObject.text(name: String): String? = optString(name).takeIf { has(name) && it.isNotBlank() && it != "null" }

    /** A session (a row of the event table) is a [SessionModel], as the sections' actions know it. */
    private fun model(type: String, id: Long, data: JSONObject): DataObject =
        if (type == "event") SessionModel(id, data) else DataObject(type, id, data)
}
