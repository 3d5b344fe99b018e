package status

/** How one session status shows on a session: its label and colour, from the status map. */
data class SessionStatusValue(val label: String?, val color: String?)
