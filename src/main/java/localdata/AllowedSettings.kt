package localdata

/**
 * The schedule database's Allowed table gives each object (id, type) an `allowed` value; objects
 * whose value is [allowedValue] are withheld from the user and left out of queries.
 */
object AllowedSettings {
    private const val NOT_ALLOWED = 0

    fun allowedValue(): Int = NOT_ALLOWED
}
