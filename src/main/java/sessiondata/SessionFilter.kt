package sessiondata

import java.time.ZonedDateTime

/**
 * Which sessions to read: only these [ids] (null: all), starting from [from] and ending by [to]
 * (null: open), at most [limit] (null: no cap).
 */
data class SessionFilter(
    val ids: Set<String>? = null,
    val from: ZonedDateTime? = null,
    val to: ZonedDateTime? = null,
    val limit: Int? = null
)
