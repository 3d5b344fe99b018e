package errors

/** No scope or route handles the link. */
open class RouteNotFoundException(message: String) : RoutingException(message)
