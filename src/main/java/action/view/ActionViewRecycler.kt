package action.view

import actions.ActionRegistry

/**
 * Shared by the action rows of one list, so that they draw their actions from the same [registry]
 * of action kinds. The rows take it through setRecycler.
 */
open class ActionViewRecycler(val registry: ActionRegistry)
