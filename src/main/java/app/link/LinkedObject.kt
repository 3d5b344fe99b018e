package app.link

/** An object a survey answer is linked to, by type and id. */
data class LinkedObject(val type: String, val id: String)
