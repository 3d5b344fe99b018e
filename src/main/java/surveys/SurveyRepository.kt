package surveys

import io.reactivex.Flowable

/** The surveys of a survey feature, one entry at a time. */
interface SurveyRepository {
    fun getSurveys(): Flowable<SurveyEntry>
}
