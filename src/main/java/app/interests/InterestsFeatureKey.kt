/*
 * Names the interests feature to the action framework with the fixed value "interests".
 */
package app.interests

import actions.ActionType

object InterestsFeatureKey : ActionType {
    private val NAME: String = "interests"
    override fun getName(): String = NAME
}
