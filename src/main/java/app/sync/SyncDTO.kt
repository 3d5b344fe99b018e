package app.sync

/**
 * A sync source with its type and optional subtype.
 */
internal data class SyncDTO(val source: String, val type: String, val subtype: String?)
