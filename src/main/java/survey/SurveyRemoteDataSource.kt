package survey

import lv.h_2
import py.u_2
import surveymodel.SurveyItemTransformer
import wx.z_2

class SurveyRemoteDataSource(
    private val surveyItemTransformer: SurveyItemTransformer,
    okHttpClient: z_2,
    baseUrl: String
) : SurveyRepository {

    /**
     * The client is built once per data source and reused for each fetch.
     */
    private val retrofit: u_2 = u_2.b_2()
        .c(baseUrl)
        .g(okHttpClient)
        .b(ry.a_2.f())
        .a(qy.h_2.d())
        .e()

    override fun fetchSurveys(surveyDataVersion: String?): h_2<SurveyResult> {

        // an empty version is sent as no version
        val dataVersion = surveyDataVersion?.takeIf { it.isNotEmpty() }

        return retrofit.b(SurveysService::class.java)
            .syncSurveys(dataVersion)
            .N { response -> toSurveyResult(response) }
            .p0 { e -> toErrorResult(e) }
    }

    private fun toSurveyResult(response: SurveysSyncResponse): h_2<SurveyResult> {
        // A response without data becomes an Error result instead of a thrown exception.
        val data = response.data
            ?: return invalidResult("No data in survey sync response")
        val version = data.dataVersion
        val responseSurveys = data.surveys
        return h_2.w(
            {
                // Every survey gets the response-level version, not a version of its own.
                val surveys = responseSurveys.map { it.toSurvey(version, surveyItemTransformer) }
                // Each link takes the id of the survey it is nested under.
                val links = responseSurveys.flatMap { it.links.map { link -> link.toSurveyLink(it.id) } }
                it.onNext(SurveyResult.Success(version, links, surveys))
                it.onComplete()
            }, lv.a_2.BUFFER
        )
    }

    private fun toErrorResult(e: Throwable): SurveyResult =
        SurveyResult.Error(e)

    private fun invalidResult(reason: String?): h_2<SurveyResult> =
            h_2.c0(SurveyResult.Error(IllegalArgumentException(reason)))
}
