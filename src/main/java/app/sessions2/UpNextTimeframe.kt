package app.sessions2

/**
 * TODAY spans now to midnight; TOMORROW spans the whole following day.
 */
enum class UpNextTimeframe {
    TODAY, TOMORROW
}
