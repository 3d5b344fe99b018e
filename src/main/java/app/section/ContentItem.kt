package app.section

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.details.DetailsParams
import com.selbero.azimov.model.DataObject
import details.DetailsSection
import org.json.JSONObject

/**
 * A detail section that builds its own view and shows it again on [refresh] (when its page comes
 * back). Its [params] are the section row's "params" JSON (none set when the row has no params).
 */
abstract class ContentItem(
    sectionInfo: Cursor,
    protected val view: DetailsParams,
    protected val dataObject: DataObject,
) : DetailsSection() {

    protected val params: JSONObject? = sectionInfo.getColumnIndex("params")
        .takeIf { it >= 0 && sectionInfo.moveToFirst() }
        ?.let { sectionInfo.getString(it) }
        ?.let(::JSONObject) ?: JSONObject()

    protected lateinit var context: Context
        private set

    protected val activity: FragmentActivity?
        get() = context as? FragmentActivity

    protected abstract fun createView(parent: ViewGroup?): View?

    override fun getView(parent: ViewGroup): View? {
        context = parent.context
        return createView(parent)
    }

    override fun refresh() = Unit
}
