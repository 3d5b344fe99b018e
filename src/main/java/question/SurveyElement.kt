package question

/** One element of a survey: a question, or a non-question element (section, text). */
interface SurveyElement {
    val id: String
}

/** An element the user answers. */
sealed class Question : SurveyElement {
    abstract override val id: String
    abstract val title: String
}

/** One choice of a select or true/false question. */
data class Option(val id: String, val text: String, val value: String)

data class TextQuestion(override val id: String, override val title: String) : Question()

data class SingleSelectQuestion(override val id: String, override val title: String, val options: List<Option>) : Question()

data class MultiSelectQuestion(override val id: String, override val title: String, val options: List<Option>) : Question()

data class TrueFalseQuestion(override val id: String, override val title: String, val options: List<Option>) : Question()

data class RatingQuestion(
    override val id: String,
    override val title: String,
    val minValue: Int,
    val minText: String,
    val maxValue: Int,
    val maxText: String,
    val defaultValue: Int?,
    val increment: Int?
) : Question()

/** A survey element that asks nothing (a heading or a text block). */
data class TextElement(override val id: String, val text: String) : SurveyElement
