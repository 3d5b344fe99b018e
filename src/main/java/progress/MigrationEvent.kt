package progress

/**
 * Progress of a database download or migration: a percentage (0-100), or indeterminate when the
 * size is unknown.
 */
open class MigrationEvent(val progress: Int, val isIndeterminate: Boolean) {
    override fun toString(): String = if (isIndeterminate) "MigrationEvent(indeterminate)" else "MigrationEvent($progress%)"
}

object MigrationEvents {
    /** Nothing under way. */
    @JvmField
    val NONE = MigrationEvent(0, true)

    /** The work has finished. */
    @JvmField
    val Completed = MigrationEvent(100, false)
}
