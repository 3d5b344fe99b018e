package errors

/** A link could not be routed. */
open class RoutingException(message: String) : Exception(message)
