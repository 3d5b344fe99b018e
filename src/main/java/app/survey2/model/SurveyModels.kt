package app.survey2.model

import app.question.QuestionAnswer
import app.submit.SubmitDTO
import app.survey.SurveyDTO

/** The object whose surveys the screen shows. */
data class LinkedObjectViewModel(val type: String, val id: String)

/** One survey on the screen, with the title of its submit button. */
data class SurveyItem(val survey: SurveyDTO, val submitTitle: String)

/** The user gave [value] as the answer to the question of [question]. */
data class SurveyAnswer<T>(val question: QuestionAnswer<T>, val value: T?)

/** The user submits a survey. */
data class SurveySubmission(val submit: SubmitDTO)
