package app.survey

/** One choice of a select or true/false question. */
interface QuestionOption {
    val id: String
    val text: String
    val value: String
}

data class AnswerOption(
    override val id: String,
    override val text: String,
    override val value: String
) : QuestionOption
