package app.today2

/**
 * Singleton key shared by the sign-in cards, so the diff treats every sign-in card as one row.
 */
object AuthCardKey
