/*
 * Shows a detail page: it builds the page variant from the navigation argument, loads its object
 * on a background thread, then adds the built view on the main thread; resume and destroy are
 * passed on to the variant so its sections refresh and end.
 */
package app.detail.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.api.BackgroundExecutor
import app.detail.DetailScreen
import app.detail.model.DetailView
import com.pritelor.core.model.ServiceLocator
import details.DetailsParams
import navigation.ActionClick

/**
 * The detail page of a session, meeting, attendee, entity, venue or agenda item. The navigation
 * ("navigation" argument) names the object; the detail screen picks the page variant.
 */
class DetailFragment : Fragment() {

    /**
     * Kept so the lifecycle calls reach the variant; null until the view is created.
     */
    private var detailView: DetailView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        val uri = arguments?.getParcelable<Uri>("navigation")
        val params = DetailsParams(uri?.let { ActionClick(it) })
        val detailView = ServiceLocator.getInstance().get(DetailScreen::class.java).createDetailView(params)
        this.detailView = detailView
        BackgroundExecutor.getBackground().execute {
            val dataObject = detailView.load()
            BackgroundExecutor.getMain().execute {
                // The fragment may have left its host or lost its view while loading, and then the
                // result is dropped.
                val context = context ?: return@execute
                if (view != null) frame.addView(detailView.createView(context, dataObject))
            }
        }
        return frame
    }

    override fun onResume() {
        super.onResume()
        detailView?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detailView?.onDestroy()
    }
}
