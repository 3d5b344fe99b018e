package questiondata

import app.question.QuestionAnswer
import app.survey.LinkedObjectDTO

/** The chosen option values; empty while nothing is chosen. */
data class MultiSelectQuestionData(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val questionId: String,
    override val answerQuestionId: String?,
    override val value: List<String>
) : QuestionAnswer<List<String>>
