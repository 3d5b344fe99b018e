package datasource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Opens the stored event database in the background at start, so screens find it open before the
 * Loader's database step has asked the server for a newer one.
 */
class DatabaseWarmUp(private val openStored: () -> Unit) {

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @JvmStatic
        fun start(warmUp: DatabaseWarmUp) {
            scope.launch {
                try {
                    warmUp.openStored()
                } catch (e: Exception) {
                    // A file that can't be opened is dealt with by the download step.
                }
            }
        }
    }
}
