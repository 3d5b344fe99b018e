package app.res

/** The survey component as the survey screen looks it up. */
typealias SurveysAppComponent = SurveysComponent
