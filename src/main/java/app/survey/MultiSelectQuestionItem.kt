/*
 * Multi-select question holding its options and a list-of-strings answer, with value equality over
 * id, title, options and answer.
 */
package app.survey

import app.question.QuestionAnswer

class MultiSelectQuestionItem(
    override val id: String,
    override val title: String,
    val options: List<QuestionOption>,
    answer: QuestionAnswer<List<String>>
) : QuestionItem<List<String>> {

    override val answer: QuestionAnswer<List<String>> = answer

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiSelectQuestionItem) return false

        // Fields are compared in order and the first mismatch returns false; options match only
        // when both lists hold equal elements in the same order.
        return if (id != other.id) false
        else if (title != other.title) false
        else if (options != other.options) false
        else answer == other.answer
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + answer.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiSelectQuestionItemDTO(id=$id, title=$title, options=$options, answer=$answer)"
    }
}
