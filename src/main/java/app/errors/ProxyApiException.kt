package app.errors

import java.io.IOException

/** The proxy answered with a body that is not in the expected format. */
class ProxyApiException(message: String?, cause: Throwable? = null) : IOException(message, cause)
