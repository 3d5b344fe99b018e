/*
 * Exposes the surveys screen at /surveys, together with its fragment, texts and list item holders.
 */
package app.res

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.res2.LayoutRes
import app.survey2.SurveyFragment
import app.survey2.SurveyHolder
import app.ui.ViewHolder
import app.ui.ViewHolderFactory
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller

internal open class SurveysModuleImpl(private val product: ServiceLocator) : SurveysModule {

    override fun getPath(): String {
        return "/surveys"
    }

    /**
     * A no-op here: it reopens nothing and clears no stored versions.
     */
    override fun refreshSurveys() {
        // nothing to refresh here
    }

    override fun createSurveyStrings(): SurveyStrings {
        // Uses the global Controller context and builds a fresh strings object on each call.
        val context = Controller.getContext()
        return ResourceSurveyStrings(context)
    }

    override fun createSurveyFragment(): Fragment {
        return SurveyFragment()
    }

    override fun createSurveyViewFactory(): ViewHolderFactory {
        return object : ViewHolderFactory {
            override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
                // attachToRoot is false, so the parent only supplies layout params and attaching
                // is left to the caller. Each holder gets the ServiceLocator.
                val view = inflater.inflate(LayoutRes.survey_item, parent, false)
                return SurveyHolder(view, product)
            }
        }
    }
}
