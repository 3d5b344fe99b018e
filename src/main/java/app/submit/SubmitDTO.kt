package app.submit

import app.survey.LinkedObjectDTO

/** Whether the survey was submitted for the linked objects. */
data class SubmitDTO(val surveyId: String, val linkedObjects: List<LinkedObjectDTO>, val isSubmitted: Boolean)
