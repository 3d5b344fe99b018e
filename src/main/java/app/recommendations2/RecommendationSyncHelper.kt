/*
 * Runs one recommendations sync in the background. It looks up the component on the caller's
 * thread, then launches a coroutine on Dispatchers.Default. That coroutine creates a sync handler
 * and syncs a new AttendeeRecommendationState, logging success or failure. Each helper owns a
 * scope that is never cancelled.
 */
package app.recommendations2

import android.annotation.SuppressLint
import app.sync.AttendeeRecommendationState
import com.pritelor.core.model.ServiceLocator
import logging.Logger
import io.reactivex.exceptions.CompositeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RecommendationSyncHelper {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @SuppressLint("CheckResult")
    fun syncRecommendations() {
        // The lookup runs outside launch, so a failure here is thrown to the caller and is not
        // logged below.
        val component: RecommendationsAppComponent =
            ServiceLocator.getInstance().get(RecommendationsAppComponent::class.java)
        scope.launch {
            try {
                val syncHandler = component.createSyncUseCase()
                syncHandler.sync(AttendeeRecommendationState())
                Logger.log("RecommendationSyncHelper", "syncRecommendations: SUCCESS")
            } catch (ex: Exception) {
                Logger.log("RecommendationSyncHelper", "syncRecommendations: ERROR: $ex")
                // For CompositeException, every entry of getExceptions() is logged with its index.
                if (ex is CompositeException) {
                    // Indices start at zero, so two wrapped causes are logged as exception 0 and
                    // exception 1.
                    ex.exceptions.withIndex().forEach {
                        Logger.log(
                            "RecommendationSyncHelper",
                            "    exception ${it.index}: ${it.value}"
                        )
                    }
                }
            }
        }
    }
}
