package app.survey

import app.question.QuestionAnswer

/** A survey entry that asks a question; [answer] holds what the user gave (or nothing yet). */
interface QuestionItem<T> : SurveyItem {
    val answer: QuestionAnswer<T>
}
