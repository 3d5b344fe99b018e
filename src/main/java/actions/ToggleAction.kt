package actions

/** Opens or closes a toggled part of a screen. */
data class ToggleAction(val isOpening: Boolean)
