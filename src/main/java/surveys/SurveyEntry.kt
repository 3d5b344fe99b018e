package surveys

/** One survey: its id, whether the user completed it, and the page that shows it. */
data class SurveyEntry(
    val id: String,
    val isCompleted: Boolean,
    val url: String,
)
