/*
 * Runtime exception whose message and cause come from its own overridden properties, both
 * defaulting to null.
 */
package app.error

class WrappedException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : RuntimeException() {
}
