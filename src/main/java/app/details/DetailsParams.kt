package app.details

/** The page's params under the name that the content items use. */
typealias DetailsParams = details.DetailsParams
