package id

/** Gives the layout of the action buttons of schedule rows, as the schedule settings say now. */
fun interface ActionConfigProvider {
    fun getActionConfig(): ActionLayoutConfig
}
