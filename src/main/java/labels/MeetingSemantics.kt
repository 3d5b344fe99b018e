package labels

/** Texts of the meeting rows: the label that marks a row as a meeting. */
interface MeetingSemantics {
    val text: String
}
