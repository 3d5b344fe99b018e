/*
 * Single-select question with its option list and one string answer, equal by value over id,
 * title, options and answer.
 */
package app.survey

import app.question.QuestionAnswer

class SingleSelectQuestionItem(
    override val id: String,
    override val title: String,
    val options: List<QuestionOption>,
    override val answer: QuestionAnswer<String>
) :
    QuestionItem<String> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleSelectQuestionItem) return false

        // The first differing field ends the check with false; options compare element by element,
        // so a reordered list is unequal.
        return if (id != other.id) false
        else if (title != other.title) false
        else if (options != other.options) false
        else answer == other.answer
    }

    /**
     * Hashes the same four fields as equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + answer.hashCode()
        return result
    }

    override fun toString(): String {
        return "SingleSelectQuestionItemDTO(id=$id, title=$title, options=$options, answer=$answer)"
    }
}
