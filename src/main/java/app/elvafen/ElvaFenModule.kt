/*
 * Plugs proxy web surveys into the feature system under "/proxy_surveys", lazily creating one
 * ProxyWebSurveyRepository per module and returning it as the survey source.
 */
package app.elvafen

import feature.FeatureModule
import survey.SurveyFeature
import surveys.SurveyRepository

open class ElvaFenModule : FeatureModule, SurveyFeature {
    protected open val repository: ProxyWebSurveyRepository by lazy { ProxyWebSurveyRepository() }

    override val path: String
        get() = "/proxy_surveys"

    override fun prepare() {
    }

    override fun getSurveyRepository(): SurveyRepository? = repository
}
