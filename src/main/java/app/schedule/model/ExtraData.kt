/*
 * Holds one key and a nullable value, tied to an ActionRequest id.
 */
package app.schedule.model

import com.pritelor.core.model.ActionRequest

data class ExtraData(
  val id: ActionRequest,
  val key: String,
  val value: Any?
)
