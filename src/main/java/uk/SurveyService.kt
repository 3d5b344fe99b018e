package uk

/** The product's survey service, under the name the product overrides it by. */
typealias SurveyService = survey.SurveyFeature
