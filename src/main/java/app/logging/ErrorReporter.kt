package app.logging

import logging.Logger

/** Reports an error that the user is not shown: it is logged. */
class ErrorReporter private constructor() {
    private var error: Any? = null

    fun error(error: Any): ErrorReporter = apply { this.error = error }

    fun report() {
        Logger.i("ErrorReporter", error.toString())
    }

    companion object {
        fun getInstance(): ErrorReporter = ErrorReporter()
    }
}
