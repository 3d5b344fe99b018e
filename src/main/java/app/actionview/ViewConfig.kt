package app.actionview

import viewkind.ViewKind

/** Label, icon and flags of an action view by the kind of state it shows. */
data class ViewConfig(
    val kind: ViewKind,
    val text: String,
    val icon: Int? = null,
    val isEnabled: Boolean = true,
    val isClickable: Boolean = true,
)
