package app.ui

/** The user chose how to take part in the event: "inPerson" or "atHome". */
data class HybridSelection(val choice: String)
