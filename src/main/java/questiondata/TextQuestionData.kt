/*
 * The typed answer to one text question of a survey, with its survey, question and linked objects;
 * the value may be null.
 */
package questiondata

import app.question.QuestionAnswer
import app.survey.LinkedObjectDTO

data class TextQuestionData(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObjectDTO>,
    override val questionId: String,
    override val answerQuestionId: String?,
    override val value: String?
) : QuestionAnswer<String>
