/*
 * Survey ready for display: id, title, submit data and its items, equal by value over all four.
 */
package app.survey

import app.submit.SubmitDTO

class SurveyDTO(
    val id: String,
    val title: String,
    val submitDTO: SubmitDTO,
    items: List<SurveyItem>
) {
    val items: List<SurveyItem> = items

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyDTO) return false

        // items compare element by element in order, so equality rests on each item's own equals.
        return if (id != other.id) false
        else if (title != other.title) false
        else if (submitDTO != other.submitDTO) false
        else items == other.items
    }

    /**
     * Uses the same fields as equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + submitDTO.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "SurveyDTO(id=$id, title=$title, submitDTO=$submitDTO, items=$items)"
    }
}
