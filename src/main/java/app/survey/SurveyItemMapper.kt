/*
 * Converts a survey element and its optional saved answer into a UI item; only Question elements
 * are mapped, and any other element or unknown question kind gives null. For each supported kind
 * the answer is safe-cast to the type that kind expects. The answer is then wrapped in the
 * matching question data together with the survey id, linked objects and both question ids. That
 * data is paired with the question's title and, where it has them, its options turned into
 * AnswerOption values.
 */
package app.survey

import answer.Answer
import answer.MultiAnswer
import answer.NumberAnswer
import answer.TextAnswer
import question.MultiSelectQuestion
import question.Question
import question.RatingQuestion
import question.SingleSelectQuestion
import question.SurveyElement
import question.TextQuestion
import question.TrueFalseQuestion
import questiondata.MultiSelectQuestionData
import questiondata.RatingQuestionData
import questiondata.SingleSelectQuestionData
import questiondata.TextQuestionData
import questiondata.TrueFalseQuestionData

open class SurveyItemMapper {
    /**
     * Callers get null for non-question elements, so a list built from this must drop nulls.
     */
    open fun toSurveyItem(
        surveyId: String,
        linkedObjects: List<LinkedObjectDTO>,
        surveyItem: SurveyElement,
        answer: Answer<*>?,
    ): SurveyItem? =
        when (surveyItem) {
            is Question -> buildItem(surveyId, linkedObjects, surveyItem, answer)
            else -> null
        }

    private fun buildItem(
        surveyId: String,
        linkedObjects: List<LinkedObjectDTO>,
        question: Question,
        answer: Answer<*>?,
    ): QuestionItem<*>? =
        when (question) {
            is TextQuestion -> {
                // An answer of another type yields a null value, yet its questionId is still
                // passed on.
                val value = (answer as? TextAnswer)?.value
                val data = TextQuestionData(
                    surveyId,
                    linkedObjects,
                    question.id,
                    answer?.questionId,
                    value,
                )
                TextQuestionItem(question.id, question.title, data)
            }

            is SingleSelectQuestion -> {
                // Single-select answers are read as TextAnswer, so the chosen option is carried as
                // text.
                val value = (answer as? TextAnswer)?.value
                val data = SingleSelectQuestionData(
                    surveyId,
                    linkedObjects,
                    question.id,
                    answer?.questionId,
                    value,
                )
                // Keeps option order and copies id, text and value one to one.
                val options =
                    question.options.map { option ->
                        AnswerOption(option.id, option.text, option.value)
                    }
                SingleSelectQuestionItem(question.id, question.title, options, data)
            }

            is MultiSelectQuestion -> {
                // Falls back to an empty list, so unanswered or mismatched answers never pass a
                // null selection.
                val values =
                    (answer as? MultiAnswer)?.value ?: emptyList()
                val data = MultiSelectQuestionData(
                    surveyId,
                    linkedObjects,
                    question.id,
                    answer?.questionId,
                    values,
                )
                val options =
                    question.options.map { option ->
                        AnswerOption(option.id, option.text, option.value)
                    }
                MultiSelectQuestionItem(question.id, question.title, options, data)
            }

            is RatingQuestion -> {
                val value = (answer as? NumberAnswer)?.value
                val data = RatingQuestionData(
                    surveyId,
                    linkedObjects,
                    question.id,
                    answer?.questionId,
                    value,
                )
                RatingQuestionItem(
                    question.id,
                    question.title,
                    data,
                    question.minValue,
                    question.minText,
                    question.maxValue,
                    question.maxText,
                    question.defaultValue?.let {
                        // Clamps the default into the rating range, e.g. min 1, max 5, default 7
                        // gives 5; a null default stays null, and coerceIn throws if minValue
                        // exceeds maxValue.
                        it.coerceIn(
                            question.minValue,
                            question.maxValue,
                        )
                    },
                    question.increment,
                )
            }

            is TrueFalseQuestion -> {
                // True/false answers are also read as TextAnswer rather than a boolean type.
                val value = (answer as? TextAnswer)?.value
                val data = TrueFalseQuestionData(
                    surveyId,
                    linkedObjects,
                    question.id,
                    answer?.questionId,
                    value,
                )
                val options =
                    question.options.map { option ->
                        AnswerOption(option.id, option.text, option.value)
                    }
                TrueFalseQuestionItem(
                    question.id,
                    question.title,
                    options,
                    data,
                )
            }

            else -> null
        }
}
