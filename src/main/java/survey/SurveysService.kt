package survey

import lv.h_2
import ty.f_2
import ty.k_2
import ty.t_2

interface SurveysService {

    /**
     * The data_version value is nullable; the data source sends null in place of an empty string.
     */
    @f_2("v1/surveys/sync")
    @k_2("Content-Type: application/json; charset=utf-8")
    fun syncSurveys(@t_2("data_version") dataVersion: String?): h_2<SurveysSyncResponse>
}
