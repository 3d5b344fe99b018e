package extras

/** A schedule item that carries extra data (key/value pairs) from the extra-data sources. */
interface ExtraDataSession {
    val extraData: Map<String, Any?>?

    fun withExtraData(extraData: Map<String, Any?>?): ExtraDataSession
}
