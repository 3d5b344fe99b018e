package errors

/**
 * A failure to get the event database. [code] is the server's error code (4016: the database needs
 * a newer app) or the HTTP status.
 */
class DatabaseException(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        const val APP_UPGRADE_REQUIRED = 4016
    }
}
