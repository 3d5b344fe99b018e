package app.actionview

/** Icon, label and flags of an action view in a given state. */
data class ActionViewOptions(
    val icon: Int,
    val label: String,
    val isClickable: Boolean = true,
    val isActive: Boolean = false,
)
