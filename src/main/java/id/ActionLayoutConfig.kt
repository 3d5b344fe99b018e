package id

/**
 * How the action buttons of a schedule row are laid out: how many buttons each line of buttons
 * holds, first line first.
 */
class ActionLayoutConfig(private val buttonsPerLine: List<Int>) {

    fun layoutSpec(): List<Int> = buttonsPerLine

    /**
     * Reads the schedule's action-bar layout setting: the number of buttons of each line, separated
     * by commas ("3,3": two lines of three). "default", or a value with no positive number, gives
     * one line of four.
     */
    class Builder(private val layout: String) {
        fun build(): ActionLayoutConfig {
            val lines = layout.split(',').mapNotNull { part -> part.trim().toIntOrNull()?.takeIf { it > 0 } }
            return ActionLayoutConfig(lines.ifEmpty { listOf(DEFAULT_BUTTONS) })
        }
    }

    private companion object {
        const val DEFAULT_BUTTONS = 4
    }
}
