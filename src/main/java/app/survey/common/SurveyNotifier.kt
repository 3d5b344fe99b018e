package app.survey.common

import com.pritelor.core.model.PreferenceHelper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Keeps the data versions of the last survey and answer syncs in the preferences (cleared when
 * the survey database is reopened) and tells listeners when stored surveys or answers changed.
 */
class SurveyNotifier(private val preferences: PreferenceHelper) {

    private val changes = PublishSubject.create<Unit>()

    var surveyVersion: String?
        get() = preferences.getPreferences().getString(SURVEY_VERSION, null)
        set(value) = preferences.getPreferences().putString(SURVEY_VERSION, value)

    var answerVersion: String?
        get() = preferences.getPreferences().getString(ANSWER_VERSION, null)
        set(value) = preferences.getPreferences().putString(ANSWER_VERSION, value)

    /** Emits each time stored surveys or answers changed. */
    fun changes(): Observable<Unit> = changes

    fun notifyChanged() {
        changes.onNext(Unit)
    }

    companion object {
        const val SURVEY_VERSION = "com.pritelor.library.feature.surveys.data.survey.version"
        const val ANSWER_VERSION = "com.pritelor.library.feature.surveys.data.answer.version"
    }
}
