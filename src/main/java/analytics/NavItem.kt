package analytics

import tracking.Header

/** A screen view whose parameters are fixed when it is made. */
interface NavItem : Header {
    val params: Map<String, Any?>

    override fun params(): Map<String, Any?> = params
}
