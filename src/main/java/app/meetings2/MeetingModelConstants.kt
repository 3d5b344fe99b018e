/*
 * Defines the action target that marks requests and items as meetings.
 */
package app.meetings2

import com.pritelor.core.model.ActionTarget

val meetingType = ActionTarget("meeting")
