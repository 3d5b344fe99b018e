// Stands for the crash-reporting SDK the app ships with (its crash manager). This stand-in only
// records the keys and the user id it is given; it sends nothing anywhere.
package crash

class CrashManager {
    private val keys = LinkedHashMap<String, String?>()

    @Volatile
    var userId: String? = null

    @Synchronized
    fun setCustomKey(key: String, value: String?) {
        keys[key] = value
    }

    @Synchronized
    fun getCustomKeys(): Map<String, String?> = LinkedHashMap(keys)
}
