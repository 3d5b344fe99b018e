package app.actionview

/** Icon and title of an action view that shows the same in every state. */
data class ActionViewConfig(val icon: Int, val androidTitle: String)
