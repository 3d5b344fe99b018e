/*
 * Contract for the recommendations component, which is also Clearable: it provides factories for
 * the schedule source and sync handler, the API registry, and the config.
 */
package app.recommendations2

import app.components.Clearable
import app.recommendations3.RecommendationsApiRegistry
import app.sync.RecommendationsSource
import app.sync.SyncHandler

interface RecommendationsAppComponent : Clearable {
    fun createScheduleRecommendationsUseCase(): RecommendationsSource
    val registry: RecommendationsApiRegistry
    fun createSyncUseCase(): SyncHandler
    val config: RecommendationsConfig
}
