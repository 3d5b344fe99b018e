/*
 * Connects the survey screen's answers to the Updater. AnswerMapper turns each question's answer
 * into a stored Answer and its linked objects, and AnswerRepositoryImpl passes both to
 * Updater.saveAnswer. Submissions go to Updater.submit with their linked objects turned into
 * LinkedObject.
 */
package app.survey.answers

import answer.Answer
import answer.MultiAnswer
import answer.NumberAnswer
import answer.TextAnswer
import app.link.LinkedObject
import app.question.QuestionAnswer
import app.submit.SubmitDTO
import app.survey.update.Updater
import io.reactivex.Completable
import questiondata.MultiSelectQuestionData
import questiondata.RatingQuestionData
import questiondata.SingleSelectQuestionData
import questiondata.TextQuestionData
import questiondata.TrueFalseQuestionData

/** Where the survey screen puts the user's answers and submissions. */
interface AnswerSource {
    /** Stores the answer to one question. */
    fun saveAnswer(answer: QuestionAnswer<*>): Completable

    /** Submits the survey's answers for its linked objects. */
    fun submit(submission: SubmitDTO): Completable
}

/** Turns a question's answer into the answer stored for it; null while unanswered. */
class AnswerMapper {
    /**
     * Text, single-select and true/false values are all stored as TextAnswer, and ratings as
     * NumberAnswer; a multi-select is mapped without a null check on its value, and any other
     * answer type gives null.
     */
    fun toAnswer(data: QuestionAnswer<*>): Answer<*>? = when (data) {
        is TextQuestionData -> data.value?.let { TextAnswer(data.questionId, it) }
        is SingleSelectQuestionData -> data.value?.let { TextAnswer(data.questionId, it) }
        is TrueFalseQuestionData -> data.value?.let { TextAnswer(data.questionId, it) }
        is RatingQuestionData -> data.value?.let { NumberAnswer(data.questionId, it) }
        is MultiSelectQuestionData -> MultiAnswer(data.questionId, data.value)
        else -> null
    }

    fun toLinked(data: QuestionAnswer<*>): List<LinkedObject> = data.linkedObjects.map { LinkedObject(it.type, it.id) }
}

class AnswerRepositoryImpl(
    private val updater: Updater,
    private val mapper: AnswerMapper
) : AnswerSource {

    override fun saveAnswer(answer: QuestionAnswer<*>): Completable {
        // A null mapping, for an unanswered question or an unknown type, completes at once and
        // writes nothing.
        val stored = mapper.toAnswer(answer) ?: return Completable.complete()
        return updater.saveAnswer(answer.surveyId, mapper.toLinked(answer), stored)
    }

    /**
     * Linked objects are mapped here the same way as in toLinked, keeping type and id.
     */
    override fun submit(submission: SubmitDTO): Completable =
        updater.submit(submission.surveyId, submission.linkedObjects.map { LinkedObject(it.type, it.id) })
}
