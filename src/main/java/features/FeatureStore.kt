package features

import java.util.concurrent.ConcurrentHashMap

/** Which navigation features are switched on; features register themselves by name. */
class FeatureStore {
    private val enabled = ConcurrentHashMap<String, Boolean>()

    fun setEnabled(name: String, on: Boolean) {
        enabled[name] = on
    }

    fun isEnabled(name: String): Boolean = enabled[name] ?: false
}
