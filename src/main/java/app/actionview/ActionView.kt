package app.actionview

import actions.Action
import app.actionstyle.ViewSize

/**
 * How an action is drawn: icon, label and whether it can be tapped, is set, or is still loading.
 * Tapping hands [action] back to be run.
 */
data class ActionView(
    val action: Action,
    val size: ViewSize,
    val icon: Int? = null,
    val label: String? = null,
    val isClickable: Boolean = true,
    val isActive: Boolean = false,
    val isLoading: Boolean = false,
    val isEnabled: Boolean = true,
)
