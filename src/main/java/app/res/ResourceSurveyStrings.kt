/*
 * Supplies the survey screens' texts and lets remote config override each bundled string resource.
 * Every getter pairs a SEMANTICS_-prefixed remote key with the resource of the matching name. It
 * then hands the resource text to RemoteConfig.requireString as the fallback. Nothing is cached,
 * so each call reads remote config again.
 */
package app.res

import android.content.Context
import app.R
import app.res2.RemoteConfig

/**
 * A subclass can replace single texts. The context must stay valid, since every getter resolves
 * resources through it.
 */
internal open class ResourceSurveyStrings(private val context: Context) : SurveyStrings {

    override fun getEmptyViewErrorSubtitle(): String {
        val key = "SEMANTICS_surveys_empty_view_error_subtitle"

        // The fallback is resolved with getString on every call, even when remote config supplies
        // the value.
        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_error_subtitle))
    }

    override fun getEmptyViewLoginCallToAction(): String {
        val key = "SEMANTICS_surveys_empty_view_login_call_to_action"

        // A new text needs a key, a string resource and an interface method together, with the key
        // named after the resource.
        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_login_call_to_action))
    }

    override fun getSubmitButtonSubmittedTitle(): String {
        val key = "SEMANTICS_surveys_submit_button_submitted_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_submit_button_submitted_title))
    }

    override fun getEmptyViewEmptyTitle(): String {
        val key = "SEMANTICS_surveys_empty_view_empty_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_empty_title))
    }

    override fun getEmptyViewErrorTitle(): String {
        val key = "SEMANTICS_surveys_empty_view_error_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_error_title))
    }

    override fun getEmptyViewLoginTitle(): String {
        val key = "SEMANTICS_surveys_empty_view_login_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_login_title))
    }

    override fun getDetailsSectionTitle(): String {
        val key = "SEMANTICS_surveys_details_section_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_details_section_title))
    }

    override fun getSubmitButtonTitle(): String {
        val key = "SEMANTICS_surveys_submit_button_title"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_submit_button_title))
    }

    override fun getEmptyViewEmptySubtitle(): String {
        val key = "SEMANTICS_surveys_empty_view_empty_subtitle"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_empty_subtitle))
    }

    override fun getDetailsSectionSubtitle(): String {
        val key = "SEMANTICS_surveys_details_section_subtitle"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_details_section_subtitle))
    }

    override fun getEmptyViewLoginSubtitle(): String {
        val key = "SEMANTICS_surveys_empty_view_login_subtitle"

        return RemoteConfig.requireString(key, context.getString(R.string.surveys_empty_view_login_subtitle))
    }
}
