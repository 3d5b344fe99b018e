package section

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection

/**
 * A detail section built from its style row ([sectionInfo]) for one data object. The page asks it
 * for its view once with [getView]; the view is kept in [sectionView].
 */
abstract class DetailSection(
    protected val sectionInfo: Cursor,
    protected val detailsParams: DetailsParams,
    private val dataObject: DataObject,
) : DetailsSection() {

    protected var sectionView: View? = null
        private set

    protected abstract fun createView(parent: ViewGroup): View

    override fun getView(parent: ViewGroup): View = sectionView ?: createView(parent).also { sectionView = it }

    fun getDataObject(): DataObject = dataObject

    /** The activity showing the section; null before the view is built or once it is gone. */
    fun getActivity(): FragmentActivity? {
        var context: Context? = sectionView?.context
        while (context is ContextWrapper) {
            if (context is Activity) return (context as? FragmentActivity)?.takeUnless { it.isFinishing }
            context = context.baseContext
        }
        return null
    }
}
