package app.metadata

import actions.Action
import actions.ActionType

/** A result that carries the actions to show with it, by type. */
interface ItemWithMetadata {
    val metadata: Map<ActionType, Action>?
}
