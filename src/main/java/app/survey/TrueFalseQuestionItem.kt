/*
 * True/false question with an option list and a string answer, compared by value over id, title,
 * options and answer.
 */
package app.survey

import app.question.QuestionAnswer

class TrueFalseQuestionItem(
    override val id: String,
    override val title: String,
    val options: List<QuestionOption>,
    override val answer: QuestionAnswer<String>
) :
    QuestionItem<String> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrueFalseQuestionItem) return false

        // The first differing field ends the check; options must hold equal elements in the same
        // order.
        return if (id != other.id) false
        else if (title != other.title) false
        else if (options != other.options) false
        else answer == other.answer
    }

    /**
     * Hashes the same four fields, so equal items share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + answer.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrueFalseQuestionItemDTO(id=$id, title=$title, options=$options, answer=$answer)"
    }
}
