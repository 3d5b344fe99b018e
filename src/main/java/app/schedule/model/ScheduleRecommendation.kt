/*
 * A recommendation for an object. Only its phrase is exposed, through getPhrase, while its type
 * and ids stay private.
 */
package app.schedule.model

import com.pritelor.core.model.ActionRequest

data class ScheduleRecommendation(
  val objectIdentifier: ActionRequest,
  private val recommendationType: String?,
  private val recommendationPhrase: String?,
  private val recommendationIds: List<String>,
) {
  fun getPhrase() = recommendationPhrase
}
