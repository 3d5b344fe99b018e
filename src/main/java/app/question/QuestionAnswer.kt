package app.question

import app.survey.LinkedObjectDTO

/**
 * The answer to one question of a survey for the linked objects. [answerQuestionId] is the question
 * id of a stored answer (null when none is stored yet); [value] is null while unanswered.
 */
interface QuestionAnswer<T> {
    val surveyId: String
    val linkedObjects: List<LinkedObjectDTO>
    val questionId: String
    val answerQuestionId: String?
    val value: T?
}
