package errors

/** Why a linked event cannot be opened. */
sealed class NotActiveReason

/** No event of the catalogue has the linked event code. */
object EventNotFound : NotActiveReason()

/** The linked event exists but is not active (for example, coming soon). */
object EventInactive : NotActiveReason()

/** The linked event cannot be opened; [reason] tells why when it is known. */
open class NotActiveException(message: String, val reason: NotActiveReason? = null) : RoutingException(message)
