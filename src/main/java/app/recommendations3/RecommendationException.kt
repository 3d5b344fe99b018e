/*
 * Unchecked exception that carries a nullable message from a recommendation API error.
 */
package app.recommendations3

class RecommendationException(
    message: String?
): RuntimeException(message)
