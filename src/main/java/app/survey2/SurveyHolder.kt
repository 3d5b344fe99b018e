package app.survey2

import android.view.View
import android.widget.TextView
import app.R
import app.res.SurveysModule
import app.ui.ViewHolder
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus

/** The surveys row of a details screen: the section title and subtitle; a tap opens /surveys. */
class SurveyHolder(view: View, private val product: ServiceLocator) : ViewHolder(view) {

    init {
        val strings = product.get(SurveysModule::class).createSurveyStrings()
        view.findViewById<TextView>(R.id.survey_item_title)!!.text = strings.getDetailsSectionTitle()
        view.findViewById<TextView>(R.id.survey_item_subtitle)!!.text = strings.getDetailsSectionSubtitle()
        view.setOnClickListener { EventBus.getDefault().post(ActionClick("/surveys")) }
    }
}
