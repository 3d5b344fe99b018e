package app.survey

import app.question.QuestionAnswer

/** A free-text question and its answer. */
data class TextQuestionItem(
    override val id: String,
    override val title: String,
    override val answer: QuestionAnswer<String>
) : QuestionItem<String>
