/*
 * Object type paired with an optional subtype, which is null when omitted.
 */
package app.sync

data class ObjectTypeDto(val type: String, val subtype: String? = null)
