package app.survey

import app.res.SurveyConfig
import io.reactivex.Flowable

/** A failed part of a survey sync. */
sealed interface SyncResult {
    interface Error : SyncResult {
        val message: String?
    }
}

/** Syncs surveys and answers with the server when sync is on; emits the failures. */
class SurveySyncJob(private val repository: RemoteSurveyResults, private val config: SurveyConfig) {
    fun start(): Flowable<SyncResult.Error> =
        if (config.isSyncEnabled()) repository.fetchResults().map<SyncResult.Error> { it } else Flowable.empty()
}
