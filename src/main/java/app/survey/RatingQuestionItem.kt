/*
 * Rating question with a numeric answer, a labelled minimum and maximum, and an optional default
 * and step, compared by value across all nine fields.
 */
package app.survey

import app.question.QuestionAnswer

class RatingQuestionItem(
    override val id: String,
    override val title: String,
    override val answer: QuestionAnswer<Int>,
    val minValue: Int,
    val minText: String,
    val maxValue: Int,
    val maxText: String,
    val defaultValue: Int?,
    val increment: Int?
) : QuestionItem<Int> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingQuestionItem) return false

        // Checks stop at the first differing field; a null default or increment equals only
        // another null.
        return if (id != other.id) false
        else if (title != other.title) false
        else if (answer != other.answer) false
        else if (minValue != other.minValue) false
        else if (minText != other.minText) false
        else if (maxValue != other.maxValue) false
        else if (maxText != other.maxText) false
        else if (defaultValue != other.defaultValue) false
        else increment == other.increment
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + answer.hashCode()
        result = 31 * result + minValue.hashCode()
        result = 31 * result + minText.hashCode()
        result = 31 * result + maxValue.hashCode()
        result = 31 * result + maxText.hashCode()
        // A null defaultValue or increment adds 0, the same as the value 0, so null and 0 hash
        // alike while equals still tells them apart.
        result = 31 * result + (defaultValue?.hashCode() ?: 0)
        result = 31 * result + (increment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text shows defaultValue under the key default.
        return "RatingQuestionItemDTO(id=$id, title=$title, answer=$answer, minValue=$minValue, minText=$minText, maxValue=$maxValue, maxText=$maxText, default=$defaultValue, increment=$increment)"
    }
}
