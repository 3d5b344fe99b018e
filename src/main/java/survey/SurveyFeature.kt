package survey

import app.components.ComponentLifecycle
import surveys.SurveyRepository

/** A survey feature of the product: where its surveys come from. */
interface SurveyFeature : ComponentLifecycle {
    fun getSurveyRepository(): SurveyRepository?
}
