/*
 * Holds one carousel card's data: a two-part time label, body text, optional actions keyed by type
 * and an optional deep link.
 */
package app.today2

import android.net.Uri
import actions.Action
import actions.ActionType
import com.pritelor.core.model.ActionRequest

data class TemporalCarouselCardVM(
  override val key: ActionRequest,
  val time: Pair<String, String>,
  val body: String,
  val actions: Map<ActionType, Action>?,
  val uri: Uri?
) : TodayItem
