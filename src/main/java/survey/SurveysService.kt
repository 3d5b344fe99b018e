/*
 * Retrofit API for the survey sync call; a null dataVersion makes Retrofit leave the data_version
 * query parameter out.
 */
package survey

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SurveysService {

    @GET("v1/surveys/sync")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun syncSurveys(@Query("data_version") dataVersion: String?): Flowable<SurveysSyncResponse>
}
