/*
 * A date span that also carries actions keyed by action type.
 */
package filter

import actions.Action
import actions.ActionType
import discover.schedule.DateSpan

interface FilterValueMap: DateSpan {
    val valueMap: Map<ActionType, Action>
}
